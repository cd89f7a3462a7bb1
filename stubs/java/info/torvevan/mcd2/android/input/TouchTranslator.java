package info.torvevan.mcd2.android.input;

import android.view.MotionEvent;

/**
 * Stand-in for the mcd2 map engine's touch translation (the engine is a renderer that can't be
 * had): the event as it is.
 */
public class TouchTranslator {

    public MotionEvent translate(MotionEvent event) {
        return event;
    }
}
