/*
 * Does all its work in the constructor; the gpsServiceRunning flag keeps an already running
 * GpsService from being started again.
 */
package info.torvevan.droid;

/**
 * Run as SpeedometrActivity starts: starts GpsService unless it already runs, so the radar has
 * fixes and the track keeps going while the screen is away.
 */
public class StartupTask {

	public StartupTask(SpeedometrActivity activity) {
		if (!activity.gpsServiceRunning) activity.startService(activity.gpsIntent);
	}
}
