/*
 * Each run moves targetSpeed toward app.speedLimit by at most 5 and reposts itself every 20 ms
 * until they match. For example, from 60 to a limit of 72 it steps to 65, 70 and then 72.
 */
package info.torvevan.droid.rs.radar2;

import info.torvevan.droid.app;

/**
 * Moves the speedometer's target-speed arc to the speed limit, a few km/h a frame, then clears
 * the view's animating flag.
 */
public class SpeedAnimator implements Runnable {

	private final SpeedometrView view;

	public SpeedAnimator(SpeedometrView view) {
		this.view = view;
	}

	public void start() {
		view.post(this);
	}

	@Override
	public void run() {
		int left = app.speedLimit - view.targetSpeed;
		if (left == 0) {
			view.animating = false;
			return;
		}
		// The clamp keeps each step within -5..5, and the last step is the remainder.
		view.targetSpeed += Math.max(-5, Math.min(5, left));
		view.invalidate();
		view.postDelayed(this, 20);
	}
}
