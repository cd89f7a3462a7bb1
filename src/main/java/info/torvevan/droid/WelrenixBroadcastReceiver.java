/*
 * Receives camera updates while registered and hands the list to the static
 * ListActivity.updateCameraList, along with the activity it was built for.
 */
package info.torvevan.droid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Takes GpsService's "Welrenix" broadcast and shows its cameras (extra "cameras") in the list.
 */
public class WelrenixBroadcastReceiver extends BroadcastReceiver {
	final ListActivity activity;

	public WelrenixBroadcastReceiver(ListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Unchecked cast; the extra must hold an ArrayList.
		ListActivity.updateCameraList(activity, (ArrayList) intent.getSerializableExtra("cameras"));
	}
}
