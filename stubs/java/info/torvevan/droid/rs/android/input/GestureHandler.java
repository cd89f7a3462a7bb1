package info.torvevan.droid.rs.android.input;

import android.view.GestureDetector;

import info.torvevan.droid.rs.android.AndroidMap;

/**
 * Stand-in for the map engine's gesture handler: the stand-in map takes no gestures, so it
 * consumes none and lets every touch go on to the map's input.
 */
public class GestureHandler extends GestureDetector.SimpleOnGestureListener {
	final AndroidMap map;

	public GestureHandler(AndroidMap map) {
		this.map = map;
	}
}
