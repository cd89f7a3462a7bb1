/*
 * Preference click handler that delegates to the activity's openMutePlugin and always reports the
 * click as handled.
 */
package info.torvevan.droid;

import android.preference.Preference;

/**
 * Opens the mute plugin, or its market page.
 */
public class MutePluginListener implements Preference.OnPreferenceClickListener {

	MainPrefActivity activity;

	public MutePluginListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.openMutePlugin();
		return true;
	}
}
