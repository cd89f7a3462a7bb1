/*
 * GpsService calls both methods. Each fix goes straight to the RadarActivity's updateLocation, and
 * satellite counts go to its satellites view.
 */
package info.torvevan.droid.rs.radar2;

import android.location.Location;

import info.torvevan.droid.service.GpsServiceCallback;

/**
 * Brings the fixes and satellite counts of GpsService to the radar screen.
 */
public class GpsCallback implements GpsServiceCallback {

	private final RadarActivity activity;

	public GpsCallback(RadarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location) {
		activity.updateLocation(location);
	}

	/** Shown only while the satellites panel is on. */
	@Override
	public void onSatellitesChanged(int satellites) {
		// While the view is null the count is dropped, not stored for later.
		if (activity.satellitesView != null)
			activity.satellitesView.setSatilCount(satellites);
	}
}
