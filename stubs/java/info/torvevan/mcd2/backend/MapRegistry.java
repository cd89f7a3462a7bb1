package info.torvevan.mcd2.backend;

import info.torvevan.mcd2.android.host.AndroidHost;

/**
 * Stand-in for the mcd2 map engine's host registry (the engine is a renderer that can't be had).
 */
public final class MapRegistry {
    public static AndroidHost host;

    private MapRegistry() {
    }

    public static void register(AndroidHost host) {
        MapRegistry.host = host;
    }
}
