/*
 * Finishes the RadarActivity when a received intent carries extra_action "STOP". Any other value,
 * or a missing extra, is ignored, since equals is called on the constant.
 */
package info.torvevan.droid.rs.radar2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the radar screen when StartService stops the program ("info.torvevan.droid.IF" with
 * extra_action STOP).
 */
public class RadarReceiver extends BroadcastReceiver {

	private final RadarActivity activity;

	public RadarReceiver(RadarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("STOP".equals(intent.getStringExtra("extra_action")))
			activity.finish();
	}
}
