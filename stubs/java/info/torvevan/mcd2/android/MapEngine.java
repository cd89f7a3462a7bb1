package info.torvevan.mcd2.android;

import android.view.MotionEvent;

import info.torvevan.mcd2.map.MapController;

/**
 * Stand-in for the mcd2 map engine behind MapView (a renderer that can't be had): the controller,
 * with its run state; it takes touches and draws nothing.
 */
public class MapEngine extends MapController {

    public static class TouchHandler {
        public void handleTouch(Object source, MotionEvent event) {
        }
    }

    public final TouchHandler touchHandler = new TouchHandler();
    public boolean started, paused;

    public MapEngine(MapView view) {
    }

    public void init() {
    }

    public void start() {
        started = true;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
