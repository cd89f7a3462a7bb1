/*
 * Preference change handler that stores the new interval, reschedules the account's periodic sync,
 * and updates the summary.
 */
package info.torvevan.droid;

import android.content.ContentResolver;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

/**
 * New auto download interval (seconds): the account's periodic sync follows it.
 */
public class AutoDownloadIntervalListener implements Preference.OnPreferenceChangeListener {

	MainPrefActivity activity;

	public AutoDownloadIntervalListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		ListPreference list = (ListPreference) preference;
		// The value must parse as a long, or NumberFormatException is thrown.
		activity.syncInterval = Long.parseLong((String) newValue);
		// With no account the interval is only stored on the activity.
		if (activity.currentAccount != null) {
			// An existing periodic sync with the same account, authority and extras gets its
			// period updated rather than a second one being added.
			ContentResolver.addPeriodicSync(activity.currentAccount, DummyProvider.AUTHORITY, Bundle.EMPTY, activity.syncInterval);
		}
		// The new value must be one of the list's values, or the index lookup returns -1 and the
		// array access throws.
		list.setSummary(list.getEntries()[list.findIndexOfValue((String) newValue)]);
		return true;
	}
}
