/*
 * Keeps the map's center and scale across activity restarts using the private preferences file
 * "MapActivity". attachMapView must run before any lifecycle callback that uses the view or
 * controller. MapView's constructor calls it when its context is a MapActivity, and it restores a
 * saved position if one exists. onPause writes the current viewport back, onResume and onStop
 * resume and pause the view, and onDestroy destroys the controller.
 */
package info.torvevan.mcd2.android;

import android.content.SharedPreferences;
import androidx.fragment.app.FragmentActivity;

import info.torvevan.mcd2.core.GeoPoint;
import info.torvevan.mcd2.core.MapPosition;
import info.torvevan.mcd2.core.Projection;
import info.torvevan.mcd2.map.MapController;

public abstract class MapActivity extends FragmentActivity {
	protected MapView mapView;

	protected MapController controller;

	/**
	 * Get the library's {@link MapController} class.
	 *
	 * @return The library's {@link MapController}
	 */
	public final MapController getController() {
		return controller;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controller.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		SharedPreferences.Editor editor = this.getSharedPreferences("MapActivity", MODE_PRIVATE)
				.edit();

		// Drops every key in the file before writing, so only the three values below remain.
		editor.clear();

		MapPosition pos = new MapPosition();
		controller.getViewport().copyTo(pos);

		// Stored as integers scaled by 1e6, matching the division by 1e6 used on restore.
		GeoPoint geoPoint = new GeoPoint(Projection.toLatitude(pos.y), Projection.toLongitude(pos.x));
		editor.putInt("latitude", geoPoint.latitudeE6);
		editor.putInt("longitude", geoPoint.longitudeE6);
		editor.putFloat("map_scale", (float) pos.scale);

		// commit writes synchronously before onPause returns.
		editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.resume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mapView.pause();
	}

	public final void attachMapView(MapView mapView) {
		this.mapView = mapView;

		controller = mapView.getController();

		SharedPreferences prefs = this.getSharedPreferences("MapActivity", MODE_PRIVATE);

		// A position is restored only when all three keys exist; otherwise the controller keeps
		// its own starting position.
		boolean hasCenter = prefs.contains("latitude")
				&& prefs.contains("longitude")
				&& prefs.contains("map_scale");

		if (hasCenter) {
			int latitudeE6 = prefs.getInt("latitude", 0);
			int longitudeE6 = prefs.getInt("longitude", 0);
			float scale = prefs.getFloat("map_scale", 1);

			MapPosition mapPosition = new MapPosition();
			mapPosition.setLatLon(latitudeE6 / 1e6, longitudeE6 / 1e6);
			mapPosition.setScale(scale);

			controller.setPosition(mapPosition);
		}
	}
}
