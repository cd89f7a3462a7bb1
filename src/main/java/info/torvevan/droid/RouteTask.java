/*
 * The directions request runs on the background thread, and the Road is built there.
 * onPostExecute, on the UI thread, stores it as SpeedometrActivity's static route. When the status
 * is 0, it fills the route points and nodes, positions them against the current fix if there is
 * one, and redraws the radar.
 */
package info.torvevan.droid;

import android.os.AsyncTask;
import android.widget.Toast;

import info.torvevan.bonuspack.routing.Road;
import info.torvevan.bonuspack.routing.RoadNode;
import info.torvevan.droid.model.ScreenPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

/**
 * Asks the directions service for the road from the first waypoint to the last and puts it on
 * SpeedometrActivity's radar.
 */
public class RouteTask extends AsyncTask<ArrayList<GeoPoint>, Void, Road> {
	final SpeedometrActivity activity;

	RouteTask(SpeedometrActivity activity, byte marker) {
		this.activity = activity;
	}

	static String latLon(GeoPoint point) {
		return point.getLatitude() + "," + point.getLongitude();
	}

	/**
	 * A node a step of the directions, at its start; the status stays -1 when the service can't be
	 * reached and is 1 when it finds no road.
	 */
	@Override
	protected Road doInBackground(ArrayList<GeoPoint>... params) {
		ArrayList<GeoPoint> waypoints = params[0];
		Road road = new Road();
		String uri = "http://maps.googleapis.com/maps/api/directions/json?origin=" + latLon(waypoints.get(0))
				+ "&destination=" + latLon(waypoints.get(waypoints.size() - 1)) + "&sensor=true&language=" + Locale.getDefault().getLanguage();
		try {
			JSONObject json = new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(uri)).getEntity(), "UTF-8"));
			// Any status other than OK, ZERO_RESULTS for example, gives status 1 and an empty
			// road.
			road.status = "OK".equals(json.getString("status")) ? 0 : 1;
			if (road.status != 0) return road;
			// Only the first route is read. Its legs are walked in order, and every step adds one
			// node at its start location.
			JSONArray legs = json.getJSONArray("routes").getJSONObject(0).getJSONArray("legs");
			for (int i = 0; i < legs.length(); i++) {
				JSONArray steps = legs.getJSONObject(i).getJSONArray("steps");
				for (int j = 0; j < steps.length(); j++) {
					JSONObject step = steps.getJSONObject(j);
					RoadNode node = new RoadNode();
					node.location = point(step.getJSONObject("start_location"));
					node.instructions = step.optString("html_instructions");
					road.nodes.add(node);
					road.routePoints.add(node.location);
					// The last step of each leg also adds its end point, so the polyline reaches
					// the leg's end; a leg of three steps adds four route points.
					if (j == steps.length() - 1) road.routePoints.add(point(step.getJSONObject("end_location")));
				}
			}
		} catch (IOException | JSONException e) {
		}
		return road;
	}

	static GeoPoint point(JSONObject location) throws JSONException {
		return new GeoPoint(location.getDouble("lat"), location.getDouble("lng"));
	}

	@Override
	protected void onPostExecute(Road road) {
		SpeedometrActivity.route = road;
		// A status of -1 or 1 still replaces the stored route, but it leaves the old route points
		// on the radar and only shows the toast.
		if (road.status != 0) {
			Toast.makeText(activity, R.string.route_not_found, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.routeBuilder.build(road, SpeedometrActivity.routeHighPoints, SpeedometrActivity.routeNodes);
		if (SpeedometrActivity.currentLocation != null) {
			// Each point is updated against the current fix right away; with no fix, the points
			// are left as the builder produced them.
			for (ScreenPoint p : SpeedometrActivity.routeHighPoints) p.updateFrom(SpeedometrActivity.currentLocation);
			for (ScreenPoint p : SpeedometrActivity.routeNodes) p.updateFrom(SpeedometrActivity.currentLocation);
		}
		SpeedometrActivity.radarView.invalidate();
	}
}
