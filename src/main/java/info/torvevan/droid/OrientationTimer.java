/*
 * A 2000 ms countdown with 1000 ms ticks. The ticks do nothing, and when time runs out onFinish
 * calls the static lockOrientation with the activity it holds.
 */
package info.torvevan.droid;

import android.os.CountDownTimer;

/**
 * Locks the screen orientation a moment after SpeedometrActivity starts, once the display shows
 * the way the device is held.
 */
public class OrientationTimer extends CountDownTimer {
	final SpeedometrActivity activity;

	public OrientationTimer(SpeedometrActivity activity) {
		super(2000, 1000);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		SpeedometrActivity.lockOrientation(activity);
	}
}
