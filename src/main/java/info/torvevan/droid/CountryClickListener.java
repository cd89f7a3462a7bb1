package info.torvevan.droid;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Stores the country picked in the older CountryList under "Country_iso" and returns to the
 * caller.
 */
public class CountryClickListener implements AdapterView.OnItemClickListener {
	private CountryList countryList;
	private ListView list;

	public CountryClickListener(CountryList countryList, ListView list) {
		this.countryList = countryList;
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CountryItem item = (CountryItem) list.getItemAtPosition(position);
		countryList.prefs.edit().putString("Country_iso", item.getCode()).commit();
		countryList.setResult(Activity.RESULT_OK);
		countryList.finish();
	}
}
