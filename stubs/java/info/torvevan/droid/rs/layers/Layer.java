package info.torvevan.droid.rs.layers;

import info.torvevan.droid.rs.map.Map;

/**
 * Stand-in for the map engine's layer base: a layer of one map, told by the map when its view
 * moved.
 */
public class Layer {
	protected final Map map;

	public Layer(Map map) {
		this.map = map;
	}

	/** Called after the map's position, rotation or tilt changed. */
	public void update() {
	}
}
