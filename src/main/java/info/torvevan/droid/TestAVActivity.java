/*
 * Shows an overlay view as a separate window above the app and feeds it four hard-coded radar
 * objects and a made-up location moving at 70 km/h. The overlay is added straight to the window
 * manager, not to the layout, so it must be removed by hand; the exit button and onDestroy both do
 * this behind a null check.
 */
package info.torvevan.droid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import info.torvevan.droid.rs.objects.RadarObject;

import java.util.ArrayList;

public class TestAVActivity extends Activity {

	// all test code

	private OverlayView overlay;
	/**
	 * Raw list of RadarObject instances, handed to the overlay by setCameras.
	 */
	public ArrayList items;
	private SharedPreferences prefs;
	private WindowManager windowManager;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testav);
		Log.d("MCDTAG", "onCreate: ");

		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		overlay = null;

		overlay = new OverlayView(this, "", "");
		// A view added through the window manager outlives the activity's own layout and is not
		// removed with it, hence the removeViewImmediate calls below.
		windowManager.addView(overlay, overlay.getLayoutParams());

		items = new ArrayList();
		RadarObject c1 = new RadarObject(1, (R.drawable.t_5),
				(R.drawable.t_101_60), 55, "", 60, 3, false,51);
		items.add(c1);

		RadarObject c2 = new RadarObject(1, (R.drawable.t_5),
				(R.drawable.t_101_60), 150, "", 60, 3, false,52);
		items.add(c2);

		RadarObject c3 = new RadarObject(1, (R.drawable.t_102),
				(R.drawable.t_101_70), 255, "", 60, 3, false,53);
		items.add(c3);

		RadarObject c4 = new RadarObject(1, (R.drawable.t_105),
				(R.drawable.t_101_80), 1255, "", 60, 3,true,54);
		items.add(c4);

		// Only the speed is set. Location speed is in metres per second, so 70 / 3.6 gives about
		// 19.44.
		Location mLocation = new Location("dummyprovider");
		// speed=70 km/h
		mLocation.setSpeed((float) (70 / 3.6));

		overlay.setLocation(mLocation);
		overlay.setCameras(items);

		// Reads the vertical layout flag from the default preferences, false when never stored.
		overlay.setVerticalMode(prefs.getBoolean("vertical_mode_on_off", false));

	}

	public void buttonExit(View v) {
		// Clearing the field after removal means a later onDestroy skips the second
		// removeViewImmediate on a view that is already gone.
		if (overlay != null) {
			windowManager.removeViewImmediate(overlay);
			overlay = null;
		}
		overlay=null;
		finish();// закрываем по нажатию на кнопку
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("MCDTAG", "onDestroy: ");

		if (overlay != null) {
			windowManager.removeViewImmediate(overlay);
			overlay = null;
		}

	}
}
