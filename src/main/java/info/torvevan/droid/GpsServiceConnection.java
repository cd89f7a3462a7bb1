package info.torvevan.droid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import info.torvevan.droid.service.GpsService;

/**
 * Hands the bound GpsService to ListActivity and keeps its bound flag.
 */
public class GpsServiceConnection implements ServiceConnection {
	ListActivity listActivity;

	public GpsServiceConnection(ListActivity activity) {
		listActivity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		listActivity.gpsService = ((GpsService.LocalBinder) service).getService();
		listActivity.bound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		listActivity.bound = false;
	}
}
