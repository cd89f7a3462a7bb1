package info.torvevan.droid.rs.layers.marker;

/**
 * Stand-in for the map engine's marker anchors: the point of the symbol that sits on the place.
 */
public enum Anchor {
	CENTER, BOTTOM_CENTER
}
