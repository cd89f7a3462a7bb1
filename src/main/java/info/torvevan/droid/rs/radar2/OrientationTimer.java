/*
 * Counts down 3000 ms, ticking each second with nothing done on a tick. When it ends, the activity
 * is locked in whatever orientation it then has. Nothing happens until the caller calls start.
 */
package info.torvevan.droid.rs.radar2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;

/**
 * Locks the screen in the orientation it has a moment after the start (preference
 * orientation_of_the_screen_at_startup).
 */
public class OrientationTimer extends CountDownTimer {

	private final Activity activity;

	public OrientationTimer(Activity activity) {
		super(3000, 1000);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
	}
}
