/*
 * Base for map gesture controllers: holds the MapContext, an optional map layer that subclasses
 * assign, and an enabled flag whose changes go to one EnabledListener. reset is a no-op hook for
 * subclasses to override.
 */
package app.gesture;

import app.layer.Layer;
import app.map.MapContext;

abstract public class GestureController {
    public interface EnabledListener {
        void onEnabledChanged(boolean enabled);
    }

    protected Layer mapView;
    private boolean enabled = true;
    private EnabledListener listener;
    protected final MapContext mapContext;

    public GestureController(final MapContext mapContext) {
        this.mapContext = mapContext;
    }

    /**
     * The listener hears only real changes; setting the current value again is silent.
     */
    public void setEnabled(boolean enabled) {
        boolean changed = this.enabled != enabled;
        this.enabled = enabled;
        if (this.listener != null && changed) {
            this.listener.onEnabledChanged(enabled);
        }
    }

    /**
     * @return Whether the controller is enabled or not.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public Layer getMapView() {
        return mapView;
    }

    public MapContext getMapContext() {
        return mapContext;
    }

    /**
     * Does nothing by default.
     */
    public void reset() { }

    public void setListener(EnabledListener listener) {
        this.listener = listener;
    }
}
