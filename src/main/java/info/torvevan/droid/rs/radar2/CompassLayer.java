/*
 * Holds two values for drawing. enabled can only be set by enable and is never cleared here;
 * bearing is the value last passed to setBearing, 0 until then.
 */
package info.torvevan.droid.rs.radar2;

import info.torvevan.droid.rs.layers.Layer;
import info.torvevan.droid.rs.map.Map;

/**
 * The compass over the map, shown once enabled and turned by the bearing it is given.
 */
public class CompassLayer extends Layer {

	boolean enabled = false;
	float bearing = 0;

	public CompassLayer(Map map) {
		super(map);
	}

	public void enable() {
		enabled = true;
	}

	public void setBearing(float bearing) {
		this.bearing = bearing;
	}
}
