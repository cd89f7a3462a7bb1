/*
 * On a tap, the CountryItem at the tapped position is read and its code is committed to the
 * CountryList screen's preferences under "iso". The screen then finishes with RESULT_OK.
 */
package info.torvevan.droid.prefs;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import info.torvevan.droid.CountryItem;

/**
 * Stores the picked country under "iso" and returns to the settings (request 21).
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
        // commit writes synchronously, so the key is stored before finish runs.
        countryList.prefs.edit().putString("iso", item.getCode()).commit();
        // The result has to be set before finish for the starting screen to receive it.
        countryList.setResult(Activity.RESULT_OK);
        countryList.finish();
    }
}
