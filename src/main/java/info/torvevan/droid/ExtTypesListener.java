/*
 * Preference click handler that opens TypeList in extended mode.
 */
package info.torvevan.droid;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the list of the extended point types.
 */
public class ExtTypesListener implements Preference.OnPreferenceClickListener {

	MainPrefActivity activity;

	public ExtTypesListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The "ext" extra set to true makes TypeList open on the extended types.
		activity.startActivity(new Intent(activity, TypeList.class).putExtra("ext", true));
		return true;
	}
}
