/*
 * Click handler that starts TestAVActivity over MainPrefActivity and returns true so the click
 * counts as handled.
 */
package info.torvevan.droid;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the appearance test.
 */
public class VisTestListener implements Preference.OnPreferenceClickListener {

	MainPrefActivity activity;

	public VisTestListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.startActivity(new Intent(activity, TestAVActivity.class));
		return true;
	}
}
