/*
 * Click handler that opens the Pref_Sound screen on top of MainPrefActivity and returns true so
 * the preference does nothing further with the click.
 */
package info.torvevan.droid;

import android.content.Intent;
import android.preference.Preference;

import info.torvevan.droid.prefs.Pref_Sound;

/**
 * Opens the sound settings.
 */
public class SoundSettingsListener implements Preference.OnPreferenceClickListener {

	MainPrefActivity activity;

	public SoundSettingsListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.startActivity(new Intent(activity, Pref_Sound.class));
		return true;
	}
}
