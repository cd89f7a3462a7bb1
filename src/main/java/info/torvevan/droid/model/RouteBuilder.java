/*
 * Converts a road's GeoPoints through SpeedometrActivity.toLocation into ScreenPoints, keeping the
 * route shape and its nodes in separate lists.
 */
package info.torvevan.droid.model;

import info.torvevan.bonuspack.routing.Road;
import info.torvevan.bonuspack.routing.RoadNode;
import info.torvevan.droid.SpeedometrActivity;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

/**
 * Turns a road into the screen points of SpeedometrActivity's radar.
 */
public class RouteBuilder {

	/** Fills shape with the road's points and nodes with its turns, in order. */
	public final void build(Road road, ArrayList<ScreenPoint> shape, ArrayList<ScreenPoint> nodes) {
		// Both lists are cleared first, so reused lists hold only this road.
		shape.clear();
		nodes.clear();
		for (GeoPoint point : road.routePoints) {
			shape.add(new ScreenPoint(SpeedometrActivity.toLocation(point)));
		}
		for (RoadNode node : road.nodes) {
			nodes.add(new ScreenPoint(SpeedometrActivity.toLocation(node.location)));
		}
	}
}
