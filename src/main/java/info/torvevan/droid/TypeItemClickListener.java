/*
 * Looks the tapped row up in the list by position and starts TypeSettingsActivity from TypeList
 * with the extras "type" and "type_name".
 */
package info.torvevan.droid;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Opens the settings of the tapped type.
 */
public class TypeItemClickListener implements AdapterView.OnItemClickListener {
	private TypeList typeList;
	private ListView list;

	public TypeItemClickListener(TypeList typeList, ListView list) {
		this.typeList = typeList;
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's items must be TypeItems; the cast fails otherwise.
		TypeItem item = (TypeItem) list.getItemAtPosition(position);
		Intent intent = new Intent(typeList, TypeSettingsActivity.class);
		intent.putExtra("type", item.getType());
		intent.putExtra("type_name", item.getName());
		typeList.startActivity(intent);
	}
}
