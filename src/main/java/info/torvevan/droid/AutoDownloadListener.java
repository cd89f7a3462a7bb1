/*
 * Preference click handler that switches automatic sync of the current account under
 * DummyProvider's authority.
 */
package info.torvevan.droid;

import android.content.ContentResolver;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

/**
 * Auto download on or off: switches the automatic sync of the account's camera base.
 */
public class AutoDownloadListener implements Preference.OnPreferenceClickListener {

	MainPrefActivity activity;

	public AutoDownloadListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (activity.currentAccount != null) {
			// isChecked already holds the new state, because a check box toggles before its click
			// listener runs.
			ContentResolver.setSyncAutomatically(activity.currentAccount, DummyProvider.AUTHORITY,
					((CheckBoxPreference) preference).isChecked());
		}
		// Without an account only the preference itself changes.
		return true;
	}
}
