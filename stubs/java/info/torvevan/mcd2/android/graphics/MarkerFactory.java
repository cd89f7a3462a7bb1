package info.torvevan.mcd2.android.graphics;

import android.graphics.drawable.Drawable;

import info.torvevan.mcd2.layers.marker.MapMarker;
import info.torvevan.mcd2.layers.marker.MarkerAnchor;

/**
 * Stand-in for the mcd2 map engine's marker factory (the engine is a renderer that can't be had).
 */
public final class MarkerFactory {

    private MarkerFactory() {
    }

    public static MapMarker createMarker(Drawable drawable, MarkerAnchor anchor) {
        return new MapMarker(drawable, anchor);
    }
}
