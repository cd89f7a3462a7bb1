/*
 * Opens TypeList with the extra "ext" set to false, which the class comment ties to the standard
 * types, and reports the click handled.
 */
package info.torvevan.droid;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the list of the standard point types.
 */
public class StdTypesListener implements Preference.OnPreferenceClickListener {

	MainPrefActivity activity;

	public StdTypesListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.startActivity(new Intent(activity, TypeList.class).putExtra("ext", false));
		return true;
	}
}
