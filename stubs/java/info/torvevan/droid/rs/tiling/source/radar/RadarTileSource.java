package info.torvevan.droid.rs.tiling.source.radar;

/**
 * Stand-in for the map engine's radar tile source; the stand-in renderer loads no tiles.
 */
public class RadarTileSource {
}
