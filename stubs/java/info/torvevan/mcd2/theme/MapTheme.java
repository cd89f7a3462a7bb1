package info.torvevan.mcd2.theme;

/**
 * Stand-in for the mcd2 map engine's themes (the engine is a renderer that can't be had).
 */
public enum MapTheme {
    MINIBLACK
}
