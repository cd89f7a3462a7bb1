/*
 * Preference click handler that launches GcoderActivity for a result; returning true marks the
 * click as handled, so no default preference action runs.
 */
package info.torvevan.droid;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the geocoder to find the home address (request 5, answered in onActivityResult).
 */
public class HomeAddressListener implements Preference.OnPreferenceClickListener {

	MainPrefActivity activity;

	public HomeAddressListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.startActivityForResult(new Intent(activity, GcoderActivity.class), 5);
		return true;
	}
}
