/*
 * GpsListener that forwards each location fix straight to RadarActivity.updateLocation on the
 * caller's thread.
 */
package info.torvevan.mcd2.radar2;

import android.location.Location;

import info.torvevan.droid.service.GpsListener;

/**
 * Brings the fixes of GpsService to the radar screen.
 */
public class RadarServiceListener implements GpsListener {

    private final RadarActivity activity;

    public RadarServiceListener(RadarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        activity.updateLocation(location);
    }

    /**
     * Satellite counts are deliberately dropped; the radar screen only reacts to positions.
     */
    @Override
    public void onSatellitesChanged(int satellites) {
    }
}
