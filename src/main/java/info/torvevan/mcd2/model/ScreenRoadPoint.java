/*
 * Location subclass created without a provider name; only subclasses and same-package code can
 * construct it.
 */
package info.torvevan.mcd2.model;

import android.location.Location;

public class ScreenRoadPoint extends Location {

	protected ScreenRoadPoint() {
		super((String) null);
	}
}
