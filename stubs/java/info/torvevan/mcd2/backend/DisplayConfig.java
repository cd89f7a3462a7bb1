package info.torvevan.mcd2.backend;

/**
 * Stand-in for the mcd2 map engine's display settings (the engine is a renderer that can't be had).
 */
public final class DisplayConfig {
    public static int dpi;

    private DisplayConfig() {
    }
}
