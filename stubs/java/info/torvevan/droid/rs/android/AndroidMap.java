package info.torvevan.droid.rs.android;

import info.torvevan.droid.rs.map.Map;

/**
 * Stand-in for the map engine's Android map: the Map of a MapView. It loads and renders nothing;
 * it keeps whether it is paused.
 */
public class AndroidMap extends Map {
	final MapView view;
	boolean paused = true;

	public AndroidMap(MapView view) {
		this.view = view;
	}

	public void prepare() {
	}

	public void start() {
		paused = false;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}
}
