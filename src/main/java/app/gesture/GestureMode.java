/*
 * Gesture controller that also lets callers switch panning, zooming and rotating on or off
 * separately.
 */
package app.gesture;

import app.map.MapContext;

abstract public class GestureMode extends GestureController {
    public GestureMode(MapContext mMap) {
        super(mMap);
    }

    public abstract void setPanEnabled(boolean enabled);
    public abstract void setZoomEnabled(boolean enabled);
    public abstract void setRotateEnabled(boolean enabled);
}
