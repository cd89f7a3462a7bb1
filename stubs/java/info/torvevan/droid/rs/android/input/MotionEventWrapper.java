package info.torvevan.droid.rs.android.input;

import android.view.MotionEvent;

/**
 * Stand-in for the map engine's touch event: wraps the Android event it is given.
 */
public class MotionEventWrapper {
	public MotionEvent event;

	public MotionEventWrapper wrap(MotionEvent event) {
		this.event = event;
		return this;
	}
}
