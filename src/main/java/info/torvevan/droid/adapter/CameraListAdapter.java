/*
 * Uses the platform row simple_list_item_1, a single TextView, and replaces its default text.
 */
package info.torvevan.droid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import info.torvevan.droid.rs.CameraStore;

/**
 * One row per camera: its icon, its distance and its limit board.
 */
public class CameraListAdapter extends ArrayAdapter<CameraStore.Camera> {

	public CameraListAdapter(Context context, CameraStore.Camera[] cameras) {
		super(context, android.R.layout.simple_list_item_1, cameras);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The super call inflates or recycles the row and sets its text from toString, which is
		// then overwritten with the distance; 250 becomes "250 m".
		TextView view = (TextView) super.getView(position, convertView, parent);
		CameraStore.Camera camera = getItem(position);
		view.setText(camera.distance + " m");
		// Icon on the left, board on the right, nothing above or below.
		view.setCompoundDrawablesWithIntrinsicBounds(camera.getIconResId(), 0, camera.getBoardResId(), 0);
		return view;
	}
}
