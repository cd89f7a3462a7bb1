/*
 * Casts the new value to String for setObgRatingSummary, and accepts it so the preference stores
 * it.
 */
package info.torvevan.droid;

import android.preference.Preference;

/**
 * New rating threshold: shown in the summary.
 */
public class ObgRatingListener implements Preference.OnPreferenceChangeListener {

	MainPrefActivity activity;

	public ObgRatingListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		activity.setObgRatingSummary((String) newValue);
		return true;
	}
}
