/*
 * Checks the changed key in order. hud_on_off is copied into the static app.hudOn, and the int of
 * speed_control_mode goes to the activity's speed label. Any key starting with "info" rebuilds the
 * info panels.
 */
package info.torvevan.droid.rs.radar2;

import android.content.SharedPreferences;

import info.torvevan.droid.app;

/**
 * Follows the preferences the radar screen writes or shows while it lives: the HUD state, the
 * speed-control mode (its button label) and the info panels.
 */
public class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	private final RadarActivity activity;

	public PreferenceListener(RadarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if ("hud_on_off".equals(key)) {
			app.hudOn = prefs.getBoolean(key, false);
		} else if ("speed_control_mode".equals(key)) {
			activity.setSpeedLabel(prefs.getInt(key, 0));
		} else if (key != null && key.startsWith("info")) {
			activity.setupInfoPanels();
		}
	}
}
