/*
 * Bare Location subclass with a null provider, constructible only by subclasses or its package.
 */
package info.torvevan.droid.model;

import android.location.Location;

public class ScreenRoadPoint extends Location {

	protected ScreenRoadPoint() {
		super((String) null);
	}

}
