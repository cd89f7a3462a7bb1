/*
 * Broadcast receiver registered by SpeedometrActivity that finishes it on a STOP action.
 */
package info.torvevan.droid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the "info.torvevan.droid.IF" broadcast: StartService sends extra_action STOP when the car
 * leaves the dock, and the screen closes.
 */
public class FilterReceiver extends BroadcastReceiver {
	final SpeedometrActivity activity;

	public FilterReceiver(SpeedometrActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra or any other action is ignored, because "STOP".equals(null) is false.
		if ("STOP".equals(intent.getStringExtra("extra_action"))) activity.finish();
	}
}
