/*
 * Draws each TypeItem into a type_item row, reusing recycled rows.
 */
package info.torvevan.droid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of TypeList: icon, name, alert summary and whether the type is on.
 */
public class TypeListAdapter extends ArrayAdapter<TypeItem> {

	public TypeListAdapter(Context context, ArrayList<TypeItem> items) {
		super(context, R.layout.type_item, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Only a missing row is inflated, using the parent for layout params but not attached,
		// since getView must return the row unattached.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.type_item, parent, false);
		}
		// Every view of the row is set on each call, so a recycled row never keeps the previous
		// item's icon, text or check.
		TypeItem item = getItem(position);
		((ImageView) row.findViewById(R.id.type_icon)).setImageDrawable(item.getIcon());
		((TextView) row.findViewById(R.id.type_name)).setText(item.getName());
		((TextView) row.findViewById(R.id.type_summary)).setText(item.getSummary());
		((CheckBox) row.findViewById(R.id.type_enabled)).setChecked(item.isEnabled());
		return row;
	}
}
