/*
 * Passes the switch's new Boolean straight to setObgRatingEnabled and always accepts the change,
 * so the stored value follows the click.
 */
package info.torvevan.droid;

import android.preference.Preference;

/**
 * Rating per type on: the common rating threshold no longer applies.
 */
public class ObgIndividualListener implements Preference.OnPreferenceChangeListener {

	MainPrefActivity activity;

	public ObgIndividualListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		activity.setObgRatingEnabled((Boolean) newValue);
		return true;
	}
}
