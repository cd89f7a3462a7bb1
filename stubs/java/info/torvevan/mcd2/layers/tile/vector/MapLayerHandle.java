package info.torvevan.mcd2.layers.tile.vector;

/**
 * Stand-in for the mcd2 map engine's handle of the base map (the engine is a renderer that can't
 * be had).
 */
public class MapLayerHandle {
}
