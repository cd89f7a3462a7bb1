/*
 * Clears all preferences but the country code, then reloads app's static settings and recreates
 * the screen so both show the defaults.
 */
package info.torvevan.droid;

import android.preference.Preference;

/**
 * Resets every setting to its default; the chosen country stays.
 */
public class SettingsResetListener implements Preference.OnPreferenceClickListener {

	MainPrefActivity activity;

	public SettingsResetListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Read before clearing, since clear drops it too; an unset country is kept as "0".
		String country = activity.prefs.getString("iso", "0");
		activity.prefs.edit().clear().putString("iso", country).commit();
		app.loadSettings();
		activity.recreate();
		return true;
	}
}
