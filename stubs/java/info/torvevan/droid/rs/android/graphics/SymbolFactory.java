package info.torvevan.droid.rs.android.graphics;

import android.graphics.drawable.Drawable;

import info.torvevan.droid.rs.layers.marker.Anchor;
import info.torvevan.droid.rs.layers.marker.MarkerSymbol;

/**
 * Stand-in for the map engine's marker symbols made of Android drawables.
 */
public class SymbolFactory {
	public static MarkerSymbol fromDrawable(Drawable drawable, Anchor anchor) {
		return new MarkerSymbol(drawable, anchor);
	}
}
