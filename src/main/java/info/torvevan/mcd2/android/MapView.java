/*
 * Hosts the native-backed map engine inside a RelativeLayout and routes view events into it.
 * Loading the class loads the JNI library. The constructor then initializes shared native and host
 * state, records screen DPI, builds the engine, hands itself to an enclosing MapActivity, and
 * starts the engine. Touches go to a gesture detector first; events it does not consume are
 * translated and passed to the engine's touch handler. Size changes update the engine's viewport,
 * and pause/resume toggle the engine's paused flag.
 */
package info.torvevan.mcd2.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import info.torvevan.mcd2.android.bootstrap.NativeBootstrap;
import info.torvevan.mcd2.android.host.AndroidHost;
import info.torvevan.mcd2.android.input.MapGestureListener;
import info.torvevan.mcd2.android.input.TouchTranslator;
import info.torvevan.mcd2.backend.DisplayConfig;
import info.torvevan.mcd2.backend.MapRegistry;
import info.torvevan.mcd2.map.MapController;

import java.util.logging.Logger;

public class MapView extends RelativeLayout {
	static {
		// Runs once when the class loads, before any constructor calls into native code.
		System.loadLibrary("mcd-jni");
	}

	final static Logger logger = Logger.getLogger(MapView.class.getName());
	
	protected final MapEngine engine;
	protected final GestureDetector gestureDetector;
	protected final TouchTranslator touchTranslator;
	
	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		// disable onDraw method in ViewGroup
		this.setWillNotDraw(true);

		// make sure that we receive touch events
		setClickable(true);

		// make sure that we can get the focus
		setFocusable(true);
		
		NativeBootstrap.init();
		MapInitializer.initialize(context);
		MapRegistry.register(new AndroidHost());

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Global setting taken from the larger of the horizontal and vertical densities.
		DisplayConfig.dpi = (int)Math.max(displayMetrics.xdpi, displayMetrics.ydpi);
		
		// create the MapController object
		engine = new MapEngine(this);

		// Attaching happens after the engine exists, because attachMapView asks getController for
		// it, and before init/start, so a saved position is applied first.
		if (context instanceof MapActivity) {
			((MapActivity) context).attachMapView(this);
		}

		engine.init();
		engine.start();
		
		MapGestureListener handler = new MapGestureListener(engine);
		gestureDetector = new GestureDetector(context, handler);
		gestureDetector.setOnDoubleTapListener(handler);
		touchTranslator = new TouchTranslator();
	}
	
	final void pause() {
		engine.setPaused(true);
	}
	
	final void resume() {
		engine.setPaused(false);
	}
	
	/**
	 * @return true if this view handles touch events, false if event handling is disabled.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// event handling is disabled
		if (!isClickable()) {
			return false;
		}
		
		// Gestures such as flings and double taps take precedence; otherwise the raw event still
		// reaches the engine.
		if (gestureDetector.onTouchEvent(motionEvent)) {
			return true;
		}
		else {
			engine.touchHandler.handleTouch(null, touchTranslator.translate(motionEvent));
			return true;
		}
	}
	
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);

		// Zero sizes, as seen before the first layout, are not forwarded to the viewport.
		if (width > 0 && height > 0) {
			engine.getViewport().setSize(width, height);
		}
	}
	
	/**
	 * Get the library's {@link MapController} class.
	 *
	 * @return The library's {@link MapController}
	 */
	public final MapController getController() {
		// The engine itself serves as the controller.
		return engine;
	}
}
