/*
 * Country adapter for the older list that gives the chosen country's row a green border and every
 * other row the plain one.
 */
package info.torvevan.droid;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Rows of the older country list; the chosen country ("iso") has the green border.
 */
public class CountryListAdapter extends CountryAdapter {
	private final String chosen;

	public CountryListAdapter(CountryList activity, ArrayList<CountryItem> items) {
		super(activity, items);
		// The chosen iso is captured once, so changing it later does not restyle the rows.
		chosen = activity.countryIso;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// Every row's background is set, which resets recycled rows; each item needs a non-null
		// code or equals throws.
		row.setBackgroundResource(getItem(position).getCode().equals(chosen) ? R.drawable.bordergreen : R.drawable.border);
		return row;
	}
}
