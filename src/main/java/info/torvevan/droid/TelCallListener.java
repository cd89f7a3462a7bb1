/*
 * Opens the dialer with the number from the string resource tel_number; ACTION_DIAL only fills it
 * in and leaves placing the call to the user.
 */
package info.torvevan.droid;

import android.content.Intent;
import android.preference.Preference;

import android.net.Uri;

/**
 * Dials the support number.
 */
public class TelCallListener implements Preference.OnPreferenceClickListener {

	MainPrefActivity activity;

	public TelCallListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(activity.getString(R.string.tel_number))));
		return true;
	}
}
