/*
 * A plain TextView that shows the type-list heading string with 8 pixels of padding on every side.
 */
package info.torvevan.mcd2.model;

import android.content.Context;
import android.widget.TextView;

import info.torvevan.droid.R;

/**
 * The heading above the list of point types.
 */
public class TypeHeaderView extends TextView {

	public TypeHeaderView(Context context) {
		super(context);
		setText(R.string.type_header);
		setPadding(8, 8, 8, 8);
	}
}
