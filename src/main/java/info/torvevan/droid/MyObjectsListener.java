/*
 * Starts ListActivity as a plain activity with no result expected, and returns true so the
 * preference takes no default action.
 */
package info.torvevan.droid;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the list of the cameras around.
 */
public class MyObjectsListener implements Preference.OnPreferenceClickListener {

	MainPrefActivity activity;

	public MyObjectsListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.startActivity(new Intent(activity, ListActivity.class));
		return true;
	}
}
