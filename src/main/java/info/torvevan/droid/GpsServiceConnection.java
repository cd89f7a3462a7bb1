/*
 * Which constructor ran decides which activity is served. onServiceConnected unwraps the local
 * binder. For ListActivity it stores the service on that instance. For SpeedometrActivity it
 * stores it in static fields and registers the shared static callback. onServiceDisconnected
 * clears only the bound flag that matches.
 */
package info.torvevan.droid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.IBinder;

import info.torvevan.droid.service.GpsService;
import info.torvevan.droid.service.GpsServiceCallback;

/**
 * Hands the bound GpsService to ListActivity, or to SpeedometrActivity, which then gets each fix
 * in updateLocation, and keeps its bound flag.
 */
public class GpsServiceConnection implements ServiceConnection {
	ListActivity listActivity;
	SpeedometrActivity speedometrActivity;

	/** SpeedometrActivity's fixes; static like the radar state it feeds. */
	static final GpsServiceCallback speedometrCallback = new GpsServiceCallback() {
		@Override
		public void onLocationChanged(Location location) {
			SpeedometrActivity.updateLocation(location);
		}

		@Override
		public void onSatellitesChanged(int satellites) {
		}
	};

	public GpsServiceConnection(ListActivity activity) {
		listActivity = activity;
	}

	public GpsServiceConnection(SpeedometrActivity activity) {
		speedometrActivity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		GpsService gpsService = ((GpsService.LocalBinder) service).getService();
		// A null listActivity means the SpeedometrActivity constructor was used, so the else
		// branch writes static state instead of an instance.
		if (listActivity != null) {
			listActivity.gpsService = gpsService;
			listActivity.bound = true;
		} else {
			SpeedometrActivity.gpsService = gpsService;
			// The callback is a single static object, so this same object is passed on every
			// connection; satellite counts are ignored.
			gpsService.addCallback(speedometrCallback);
			SpeedometrActivity.serviceBound = true;
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		if (listActivity != null) listActivity.bound = false;
		else SpeedometrActivity.serviceBound = false;
	}
}
