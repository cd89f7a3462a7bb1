package info.torvevan.mcd2.tiling.source.settings;

/**
 * Stand-in for the settings of the mcd2 map engine's base map (the engine is a renderer that
 * can't be had).
 */
public class MapSettings {
}
