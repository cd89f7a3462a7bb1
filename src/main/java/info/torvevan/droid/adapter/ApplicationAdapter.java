/*
 * Lists installed applications as rows of icon and label, both loaded through the given
 * PackageManager each time a row is drawn.
 */
package info.torvevan.droid.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.torvevan.droid.R;

import java.util.List;

/**
 * Each item must be an ApplicationInfo, because getView casts it. Any other type throws
 * ClassCastException.
 */
public class ApplicationAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Raw list read by index; its size is the row count, and changes show only after the list view
	 * is notified.
	 */
	private List items;
	private PackageManager packageManager;

	public ApplicationAdapter(Context context, List items, PackageManager packageManager) {
		this.context = context;
		this.items = items;
		this.packageManager = packageManager;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is the position, so ids change whenever the list is reordered.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup vg) {

		// A recycled row is reused as it is. Only a missing row is inflated.
		if (view == null) {
			// Inflated without a parent, so the root layout params from list_item are not applied.
			view = LayoutInflater.from(context).inflate(R.layout.list_item, null);
		}

		ApplicationInfo item = (ApplicationInfo) items.get(i);

		ImageView imageView = (ImageView) view.findViewById(R.id.icon);
		TextView appName = (TextView) view.findViewById(R.id.appName);	

		// loadIcon and loadLabel run on every call, recycled rows included, so scrolling reads
		// them again.
		imageView.setImageDrawable(item.loadIcon(packageManager));
		appName.setText(item.loadLabel(packageManager));
		
		return view;
	}

}
