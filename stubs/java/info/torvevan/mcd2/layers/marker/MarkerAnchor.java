package info.torvevan.mcd2.layers.marker;

/**
 * Stand-in for the mcd2 map engine's marker anchors (the engine is a renderer that can't be had).
 */
public enum MarkerAnchor {
    CENTER, BOTTOM_CENTER
}
