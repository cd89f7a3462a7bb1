/*
 * Click handler built by one of two constructors, one per role: the list role needs CountryList
 * and its ListView, the preference role needs the launching activity. Each callback uses only the
 * fields its own constructor sets, so the other callback throws NullPointerException on that
 * instance.
 */
package info.torvevan.droid;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Two roles: stores the country picked in the older CountryList under "iso" and returns to
 * the caller; and, as MainPrefActivity's country preference, opens the country list
 * (prefs.CountryList, request 21, MainPrefActivity.requestCountry).
 */
public class CountryClickListener implements AdapterView.OnItemClickListener, Preference.OnPreferenceClickListener {
	/**
	 * countryList and list are set only by the list-role constructor.
	 */
	private CountryList countryList;
	private ListView list;
	/**
	 * activity is set only by the preference-role constructor.
	 */
	private Activity activity;

	public CountryClickListener(CountryList countryList, ListView list) {
		this.countryList = countryList;
		this.list = list;
	}

	public CountryClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the item from the ListView itself, which returns the adapter's item at that
		// position.
		CountryItem item = (CountryItem) list.getItemAtPosition(position);
		// commit writes synchronously, so the new iso is saved before the caller sees RESULT_OK.
		countryList.prefs.edit().putString("iso", item.getCode()).commit();
		countryList.setResult(Activity.RESULT_OK);
		countryList.finish();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Request code 21 is the one the caller's onActivityResult must match.
		activity.startActivityForResult(new Intent(activity, info.torvevan.droid.prefs.CountryList.class), 21);
		return true;
	}
}
