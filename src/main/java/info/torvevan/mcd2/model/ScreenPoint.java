/*
 * Location subclass created without a provider name; only subclasses and same-package code can
 * construct it.
 */
package info.torvevan.mcd2.model;

import android.location.Location;

public class ScreenPoint extends Location {

	protected ScreenPoint() {
		super((String) null);
	}
}
