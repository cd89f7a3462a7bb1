/*
 * On connection the local binder yields the GpsService, and the activity's gpsListener is
 * registered. The service is then published in RadarActivity's static gpsTracker and serviceBound
 * fields. On disconnection the listener is removed and both statics are reset.
 */
package info.torvevan.droid.rs.radar2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import info.torvevan.droid.service.GpsService;

/**
 * The radar screen's binding to GpsService: registers its callback and hands the service on as
 * the track control.
 */
public class GpsServiceConnection implements ServiceConnection {

	private final RadarActivity activity;
	private GpsService service;

	public GpsServiceConnection(RadarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = ((GpsService.LocalBinder) binder).getService();
		service.addCallback(activity.gpsListener);
		// Counts arrive only when they change, so the current one is pushed now to fill the view
		// at once.
		activity.gpsListener.onSatellitesChanged(service.getSatellites());
		RadarActivity.gpsTracker = service;
		RadarActivity.serviceBound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service.removeCallback(activity.gpsListener);
		RadarActivity.gpsTracker = null;
		RadarActivity.serviceBound = false;
	}
}
