package info.torvevan.mcd2.layers.marker;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the mcd2 map engine's marker (the engine is a renderer that can't be had): the
 * picture and where it sits on its point.
 */
public class MapMarker {
    public final Drawable drawable;
    public final MarkerAnchor anchor;

    public MapMarker(Drawable drawable, MarkerAnchor anchor) {
        this.drawable = drawable;
        this.anchor = anchor;
    }
}
