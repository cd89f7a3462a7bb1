/*
 * Preference change handler that mirrors the chosen list entry into the summary.
 */
package info.torvevan.droid;

import android.preference.ListPreference;
import android.preference.Preference;

/**
 * Shows the chosen entry as the summary.
 */
public class ButtonBarOrientationListener implements Preference.OnPreferenceChangeListener {

	MainPrefActivity activity;

	public ButtonBarOrientationListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		ListPreference list = (ListPreference) preference;
		// The value must be one of the list's values, or the -1 index throws.
		list.setSummary(list.getEntries()[list.findIndexOfValue((String) newValue)]);
		// Returning true lets the new value be saved.
		return true;
	}
}
