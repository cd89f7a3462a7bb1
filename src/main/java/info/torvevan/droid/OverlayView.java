/*
 * Built with a translucent 0xcc black background and window parameters at top gravity that are not
 * focusable, so key input stays with the window below. setLocation only stores the latest fix.
 * setCameras rebuilds every child from it, so the speed shows 0 until a fix has been set.
 */
package info.torvevan.droid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.location.Location;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.torvevan.droid.rs.objects.RadarObject;

import java.util.ArrayList;

/**
 * The visual alert panel, a window of its own over the screen (its layout parameters are for
 * WindowManager.addView): the car's speed, then each camera with its icon, its limit board and its
 * distance, red while the car is faster than the camera's limit. Vertical mode puts the cameras one
 * under another. The two texts of the constructor are not shown.
 */
public class OverlayView extends LinearLayout {
	Location location;

	public OverlayView(Context context, String title, String text) {
		super(context);
		setBackgroundColor(0xcc000000);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP;
		setLayoutParams(params);
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void setCameras(ArrayList cameras) {
		removeAllViews();
		// Location speed is in metres per second; multiplying by 3.6 gives km/h, so 13.9 m/s
		// rounds to 50. With no fix the speed is 0.
		int speed = location == null ? 0 : Math.round(location.getSpeed() * 3.6f);
		addView(newText(speed + " km/h", Color.WHITE));
		for (Object item : cameras) {
			RadarObject camera = (RadarObject) item;
			// Only a strictly higher speed turns the text red; at exactly the camera's speed it
			// stays green.
			TextView view = newText(camera.distance + " m", speed > camera.speed ? Color.RED : Color.GREEN);
			// The icon sits to the left of the distance text and the limit board to its right.
			view.setCompoundDrawablesWithIntrinsicBounds(camera.getIconResId(), 0, camera.getBoardResId(), 0);
			addView(view);
		}
	}

	public void setVerticalMode(boolean vertical) {
		setOrientation(vertical ? VERTICAL : HORIZONTAL);
	}

	TextView newText(String text, int color) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setTextColor(color);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setPadding(8, 8, 8, 8);
		return view;
	}
}
