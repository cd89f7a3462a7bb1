package info.torvevan.mcd2.layers.trail;

import info.torvevan.mcd2.layers.Layer;
import info.torvevan.mcd2.map.MapController;

import java.util.ArrayList;

/**
 * Stand-in for the mcd2 map engine's trail (the engine is a renderer that can't be had): it keeps
 * the points the map would join.
 */
public class TrailOverlay extends Layer {
    public final ArrayList<TrailPoint> points = new ArrayList<TrailPoint>();

    public TrailOverlay(MapController map) {
        super(map);
    }

    public void addPoint(TrailPoint point) {
        points.add(point);
    }
}
