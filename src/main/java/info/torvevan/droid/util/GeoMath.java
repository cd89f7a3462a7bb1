/*
 * A single static wrapper that passes its arguments to Location.distanceBetween. That fills
 * results with the distance and, when the array is longer, the initial and final bearings.
 */
package info.torvevan.droid.util;

import android.location.Location;

/**
 * Distances on the earth's surface.
 */
public class GeoMath {

	/** Distance in metres between two points into results[0], as Location.distanceBetween. */
	public static void distanceBetween(double startLatitude, double startLongitude, double endLatitude, double endLongitude, float[] results) {
		Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results);
	}
}
