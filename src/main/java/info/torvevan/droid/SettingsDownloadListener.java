/*
 * Click handler of a preference: hands the download to MainPrefActivity.downloadPreferences and
 * returns true, marking the click handled.
 */
package info.torvevan.droid;

import android.preference.Preference;

/**
 * Loads the settings saved on the server.
 */
public class SettingsDownloadListener implements Preference.OnPreferenceClickListener {

	MainPrefActivity activity;

	public SettingsDownloadListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.downloadPreferences();
		return true;
	}
}
