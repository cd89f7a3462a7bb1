/*
 * Layer that only records state: the enabled and started flags, which nothing here ever clears,
 * and the last heading passed to setHeading.
 */
package info.torvevan.mcd2.radar2;

import info.torvevan.mcd2.layers.Layer;
import info.torvevan.mcd2.map.MapController;

/**
 * The heading mark over the map: it turns with the map so that it shows the way of travel.
 */
public class HeadingLayer extends Layer {

    /**
     * Package-private, so other radar2 classes can read them directly.
     */
    boolean enabled, started;
    float heading;

    public HeadingLayer(MapController map) {
        super(map);
    }

    public void enable() {
        enabled = true;
    }

    public void start() {
        started = true;
    }

    public void setHeading(float heading) {
        this.heading = heading;
    }
}
