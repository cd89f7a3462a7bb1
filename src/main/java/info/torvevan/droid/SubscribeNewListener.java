/*
 * Click handler that starts SelectPayActivity over MainPrefActivity and returns true so the
 * preference treats the click as handled.
 */
package info.torvevan.droid;

import android.content.Intent;
import android.preference.Preference;

/**
 * Subscribe: opens the payment choice.
 */
public class SubscribeNewListener implements Preference.OnPreferenceClickListener {

	MainPrefActivity activity;

	public SubscribeNewListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.startActivity(new Intent(activity, SelectPayActivity.class));
		return true;
	}
}
