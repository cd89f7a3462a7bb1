/*
 * Adds nothing to CompassLayer: it is a separate layer with its own enable flag and bearing.
 */
package info.torvevan.droid.rs.radar2;

import info.torvevan.droid.rs.map.Map;

/**
 * The needle of the direction of travel over the map; enabled and turned as the compass is.
 */
public class NeedleLayer extends CompassLayer {

	public NeedleLayer(Map map) {
		super(map);
	}
}
