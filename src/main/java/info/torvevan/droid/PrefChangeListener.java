package info.torvevan.droid;

import android.content.SharedPreferences;

/**
 * Reloads SpeedometrActivity's settings when one changes, and the app's (speed control, HUD) too,
 * and redraws the radar with them.
 */
public class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final SpeedometrActivity activity;

	public PrefChangeListener(SpeedometrActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		activity.loadPreferences();
		app.loadSettings();
		SpeedometrActivity.radarView.invalidate();
	}
}
