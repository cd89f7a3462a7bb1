package info.torvevan.mcd2.android.input;

import android.view.GestureDetector;

import info.torvevan.mcd2.android.MapEngine;

/**
 * Stand-in for the mcd2 map engine's gesture listener (the engine is a renderer that can't be
 * had): it takes no gesture, as the radar screen turns them all off.
 */
public class MapGestureListener extends GestureDetector.SimpleOnGestureListener {

    public MapGestureListener(MapEngine engine) {
    }
}
