/*
 * Implemented by screens and added through GpsService.addCallback. Each method is called once per
 * event, while the service walks a copy of its list.
 */
package info.torvevan.droid.service;

import android.location.Location;

/**
 * What a bound screen hears from GpsService: each fix, after the cameras ahead are updated, and
 * the number of satellites used in the fix.
 */
public interface GpsServiceCallback {
	void onLocationChanged(Location location);

	void onSatellitesChanged(int satellites);
}
