package info.torvevan.droid.rs.layers.trail;

import info.torvevan.droid.rs.layers.Layer;
import info.torvevan.droid.rs.map.Map;

import java.util.ArrayList;

/**
 * Stand-in for the map engine's trail layer: keeps the points of the line it shows.
 */
public class TrailLayer extends Layer {
	public final ArrayList<TrailPoint> points = new ArrayList<TrailPoint>();

	public TrailLayer(Map map) {
		super(map);
	}

	public void addPoint(TrailPoint point) {
		points.add(point);
	}
}
