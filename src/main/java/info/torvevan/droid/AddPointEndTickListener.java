/*
 * Chronometer tick handler that derives the remaining seconds from the chronometer's base and acts
 * once when they reach zero.
 */
package info.torvevan.droid;

import android.os.SystemClock;
import android.widget.Chronometer;

/**
 * Counts AddPointEnd's time limit down (m:s) on its cancel button; when it runs out the point is
 * sent, or dropped when sendAlways is off.
 */
public class AddPointEndTickListener implements Chronometer.OnChronometerTickListener {
	final AddPointEnd activity;

	public AddPointEndTickListener(AddPointEnd activity) {
		this.activity = activity;
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		// Only whole elapsed seconds count: with timeLimit 30 and 12.7 s elapsed, left is 30 - 12
		// = 18.
		int left = activity.timeLimit - (int) ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);
		// Clamping at zero keeps the label from showing a negative time on a late tick.
		activity.sendButton.setText(AddPointEnd.cancelLabel + " " + AddPointEnd.formatTime(Math.max(left, 0)));
		if (left > 0) return;
		// Stopping first means no further tick can send or close a second time.
		chronometer.stop();
		if (activity.sendAlways) {
			activity.Send(null);
		} else {
			activity.Close();
		}
	}
}
