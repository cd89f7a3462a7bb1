package info.torvevan.droid.rs.layers.marker;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the map engine's marker symbol: an image and its anchor.
 */
public class MarkerSymbol {
	public final Drawable drawable;
	public final Anchor anchor;

	public MarkerSymbol(Drawable drawable, Anchor anchor) {
		this.drawable = drawable;
		this.anchor = anchor;
	}
}
