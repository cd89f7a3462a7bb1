/*
 * Android view that hosts the map engine and feeds it touch input and screen size. The static
 * block loads "native-lib" once, when the class is loaded. The constructor sets up graphics,
 * assets and the GL backend before creating an AndroidMap, lets a hosting MapActivity restore its
 * saved position, and only then prepares and starts the engine. Touches go to a gesture detector
 * first and the rest to the engine's input, while MapActivity drives pause and resume from its
 * lifecycle.
 */
package info.torvevan.droid.rs.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import info.torvevan.droid.rs.android.gl.GLBackend;
import info.torvevan.droid.rs.android.graphics.AndroidGraphics;
import info.torvevan.droid.rs.android.input.GestureHandler;
import info.torvevan.droid.rs.android.input.MotionEventWrapper;
import info.torvevan.droid.rs.backend.CanvasAdapter;
import info.torvevan.droid.rs.backend.GLAdapter;
import info.torvevan.droid.rs.map.Map;

public class MapView extends RelativeLayout {

	protected final AndroidMap engine;

	protected final MotionEventWrapper touchHandler;
	protected final GestureDetector gestureDetector;

	static {
		System.loadLibrary("native-lib");
	}

	public MapView(final Context context) {
		this(context, null);
	}

	public MapView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(true);
		setClickable(true);
		setFocusable(true);

		AndroidGraphics.init();
		AssetLoader.init(context);

		GLAdapter.setGl(new GLBackend());
		final DisplayMetrics dm = getResources().getDisplayMetrics();

		// Uses the larger of the two axis densities, truncated: 401.0 and 403.4 dpi give 403.
		CanvasAdapter.referenceDpi = (int) Math.max(dm.xdpi, dm.ydpi);

		engine = new AndroidMap(this);

		// the hosting activity restores the saved map position
		if (context instanceof MapActivity) {
			MapActivity mapActivity = (MapActivity) context;
			mapActivity.attachView(this);
		}

		// Runs after attachView so any restored position is already set on the map when the engine
		// is prepared and started.
		engine.prepare();

		engine.start();

		final GestureHandler listener = new GestureHandler(engine);
		gestureDetector = new GestureDetector(context, listener);
		gestureDetector.setOnDoubleTapListener(listener);
		touchHandler = new MotionEventWrapper();
	}

	final void pause() {
		engine.setPaused(true);
	}

	final void resume() {
		engine.setPaused(false);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(final MotionEvent e) {

		// A view that is not clickable passes the event on by returning false.
		if (!isClickable())
			return false;

		// Events the gesture detector does not consume are wrapped and sent to the engine input.
		// Every event reaching this point is reported as handled.
		if (!gestureDetector.onTouchEvent(e)) {
			engine.input.fire(null, touchHandler.wrap(e));
		}

		return true;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Zero or negative sizes are ignored, so the viewport is only given a real screen size.
		if (w <= 0 || h <= 0)
			return;

		engine.viewport().setScreenSize(w, h);

	}

	public final Map getMap() {

		return engine;
	}

}
