package info.torvevan.droid.rs.theme;

/**
 * Stand-in for the map engine's themes: the names of the styles the map can be drawn in.
 */
public enum MapTheme {
	MINIBLACK
}
