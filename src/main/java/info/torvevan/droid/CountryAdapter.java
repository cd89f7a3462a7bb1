/*
 * Array adapter that fills each country_item row from a CountryItem, reusing recycled rows.
 */
package info.torvevan.droid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the country list: flag, name, data-file state and the mark icon.
 */
public class CountryAdapter extends ArrayAdapter<CountryItem> {

	public CountryAdapter(Context context, ArrayList<CountryItem> items) {
		// The layout given to the superclass is the same one inflated in getView.
		super(context, R.layout.country_item, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is refilled in place, so every field is set on each call to clear the
		// previous item's data.
		View row = convertView;
		if (row == null) {
			// Inflating with the parent but attachToRoot false gives correct layout parameters
			// without adding the row to the list.
			row = LayoutInflater.from(getContext()).inflate(R.layout.country_item, parent, false);
		}
		CountryItem item = getItem(position);
		((ImageView) row.findViewById(R.id.country_flag)).setImageBitmap(item.getFlag());
		((TextView) row.findViewById(R.id.country_name)).setText(item.getName());
		((TextView) row.findViewById(R.id.country_status)).setText(item.getStatus());
		((ImageView) row.findViewById(R.id.country_icon)).setImageDrawable(item.getIcon());
		// The subclass CountryListAdapter restyles the row this method returns.
		return row;
	}
}
