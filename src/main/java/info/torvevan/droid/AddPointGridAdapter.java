/*
 * Grid adapter that reads AddPoint's typeList on every call, so it always shows the list's current
 * contents. Each tap broadcasts the chosen type to the GpsService action and then finishes
 * AddPoint.
 */
package info.torvevan.droid;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The enabled point types of AddPoint as icons; a tap sends the point as that type (task 7 with
 * extra "type") and closes the screen.
 */
public class AddPointGridAdapter extends BaseAdapter {
	final Context context;
	final AddPoint activity;

	public AddPointGridAdapter(Context context, AddPoint activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count follows typeList at call time, so a change to the list needs
		// notifyDataSetChanged to show.
		return activity.typeList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are stable only while the list order is.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every entry must be an Integer[] holding a drawable resource id at 0 and the type code
		// to send at 1; anything else fails this cast.
		final Integer[] type = (Integer[]) activity.typeList.get(position);
		// A fresh view is made for every position, and convertView is never reused.
		ImageView view = new ImageView(context);
		view.setImageResource(type[0]);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request goes out as a broadcast with action
				// "info.torvevan.droid.GpsService", not as a service start.
				Intent service = new Intent("info.torvevan.droid.GpsService");
				service.putExtra("task", 7);
				service.putExtra("type", type[1]);
				activity.sendBroadcast(service);
				// The screen closes right after the broadcast, without waiting for any reply.
				activity.finish();
			}
		});
		return view;
	}
}
