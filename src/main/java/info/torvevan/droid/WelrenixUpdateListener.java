/*
 * Click handler that leaves all checks and downloading to MainPrefActivity.checkAccountAndStorage
 * and returns true as handled.
 */
package info.torvevan.droid;

import android.preference.Preference;

/**
 * Update the camera base: checks the account and the free space, then downloads from the mirrors.
 */
public class WelrenixUpdateListener implements Preference.OnPreferenceClickListener {

	MainPrefActivity activity;

	public WelrenixUpdateListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.checkAccountAndStorage();
		return true;
	}
}
