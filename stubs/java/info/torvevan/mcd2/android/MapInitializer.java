package info.torvevan.mcd2.android;

import android.content.Context;

/**
 * Stand-in for the mcd2 map engine's set-up (the engine is a renderer that can't be had): nothing
 * to set up.
 */
public final class MapInitializer {

    private MapInitializer() {
    }

    public static void initialize(Context context) {
    }
}
