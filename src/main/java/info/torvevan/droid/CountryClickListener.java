package info.torvevan.droid;

import android.content.Intent;
import android.preference.Preference;

import info.torvevan.droid.prefs.CountryList;

/**
 * Country preference: opens the country list (request 21, MainPrefActivity.requestCountry).
 */
public class CountryClickListener implements Preference.OnPreferenceClickListener {

	MainPrefActivity activity;

	public CountryClickListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.startActivityForResult(new Intent(activity, CountryList.class), 21);
		return true;
	}
}
