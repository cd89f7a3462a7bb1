/*
 * Base activity for screens holding one MapView, which saves and restores the map position across
 * runs. MapView's constructor calls attachView, which stores the view and its map and reapplies
 * any position saved in the "MapActivity" preferences. onPause writes the current centre and scale
 * there. onResume and onStop resume and pause the view's engine and onDestroy destroys the map, so
 * attachView must have run before any of them.
 */
package info.torvevan.droid.rs.android;

import android.content.SharedPreferences;
import androidx.fragment.app.FragmentActivity;

import info.torvevan.droid.rs.core.GeoPoint;
import info.torvevan.droid.rs.core.MapPosition;
import info.torvevan.droid.rs.core.MapProjection;
import info.torvevan.droid.rs.map.Map;

public abstract class MapActivity extends FragmentActivity {
    protected MapView mapView;
    protected Map renderer;
    
    public final Map getMap() {
        return renderer;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        renderer.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // clear drops the previous entries so the file holds only the three keys written below.
        SharedPreferences.Editor editor = getSharedPreferences("MapActivity", MODE_PRIVATE).edit();
        editor.clear();

        MapPosition pos = new MapPosition();
        renderer.viewport().getMapPosition(pos);
        // Converts the viewport's projected x and y back to degrees. Both are stored as integer
        // millionths, for example 52.5 degrees as 52500000.
        GeoPoint gp = new GeoPoint(MapProjection.toLatitude(pos.y), MapProjection.toLongitude(pos.x));

        editor.putInt("latitude", gp.latitudeE6).putInt("longitude", gp.longitudeE6).
            putFloat("map_scale", (float)pos.scale).commit();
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

    public final void attachView(MapView view) {
        this.mapView = view;
        this.renderer = view.getMap();
        
        SharedPreferences preferences = getSharedPreferences("MapActivity", MODE_PRIVATE);
        // Restores only when all three keys were saved, so the defaults below never stand in for a
        // missing value.
        boolean has = preferences.contains("latitude") && preferences.contains("longitude") &&
                preferences.contains("map_scale");

        if (has) {
            int latitude = preferences.getInt("latitude", 0);
            int longitude = preferences.getInt("longitude", 0);
            float mapScale = preferences.getFloat("map_scale", 1.0f);

            MapPosition pos = new MapPosition();
            // Dividing by 1E6 turns the stored millionths back into degrees, so 52500000 becomes
            // 52.5.
            pos.setPosition(latitude / 1E6, longitude / 1E6);
            pos.setScale(mapScale);
            renderer.setMapPosition(pos);
        }
    }
}
