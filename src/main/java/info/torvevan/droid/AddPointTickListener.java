/*
 * Chronometer tick handler that counts AddPoint's delay down and then either broadcasts the point
 * or closes the screen.
 */
package info.torvevan.droid;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.Chronometer;

/**
 * Counts AddPoint's delay down on its cancel button; when it runs out the point is sent as it is
 * (task 7) if "add_text_send_always" is on, else dropped.
 */
public class AddPointTickListener implements Chronometer.OnChronometerTickListener {
	final AddPoint activity;

	public AddPointTickListener(AddPoint activity) {
		this.activity = activity;
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		// Only whole seconds count: with delay 10 and 3.4 s elapsed, left is 10 - 3 = 7.
		int left = activity.delay - (int) ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);
		// Unlike the end-screen counter, this value is not clamped, so a late tick can show 0 or
		// less.
		activity.sendButton.setText(AddPoint.cancelLabel + " " + left);
		if (left > 0) return;
		// Stopping first means the send or close happens once.
		chronometer.stop();
		if (activity.sendAlways) {
			// The broadcast carries task 7 with no type extra.
			Intent service = new Intent("info.torvevan.droid.GpsService");
			service.putExtra("task", 7);
			activity.sendBroadcast(service);
			// The screen closes right after the broadcast.
			activity.finish();
		} else {
			activity.Close();
		}
	}
}
