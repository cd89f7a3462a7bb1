/*
 * Preference listener for the radar screen that reloads all settings on every change, whichever
 * key changed. Only a change of "speed_control_mode" also refreshes the speed-limit button text
 * from app.speedControl.
 */
package info.torvevan.mcd2.radar2;

import android.content.SharedPreferences;

import info.torvevan.droid.app;

/**
 * Follows the preferences while the radar screen lives: reloads them, and shows a new speed-control
 * mode on its button.
 */
public class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final RadarActivity activity;

    public PrefsChangeListener(RadarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Runs first for every key, so the button text below is set only after the reload has
        // finished.
        activity.loadPrefs();
        if ("speed_control_mode".equals(key)) activity.setSpeedLimitText(app.speedControl);
    }
}
