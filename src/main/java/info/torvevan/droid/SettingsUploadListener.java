/*
 * Click handler that hands the upload to MainPrefActivity.uploadPreferences and reports the click
 * as handled by returning true.
 */
package info.torvevan.droid;

import android.preference.Preference;

/**
 * Saves the settings on the server.
 */
public class SettingsUploadListener implements Preference.OnPreferenceClickListener {

	MainPrefActivity activity;

	public SettingsUploadListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.uploadPreferences();
		return true;
	}
}
