package info.torvevan.mcd2.layers.marker;

import info.torvevan.droid.rs.objects.RadarObject;
import info.torvevan.mcd2.layers.Layer;
import info.torvevan.mcd2.map.MapController;

import java.util.ArrayList;

/**
 * Stand-in for the mcd2 map engine's camera overlay (the engine is a renderer that can't be had):
 * it shows, each with its markers, the cameras added since the last update.
 */
public class RadarOverlay extends Layer {
    public final MapMarker defaultMarker;
    final ArrayList<RadarObject> added = new ArrayList<RadarObject>();
    /** The cameras the map shows. */
    public final ArrayList<RadarObject> shown = new ArrayList<RadarObject>();

    public RadarOverlay(MapController map, MapMarker defaultMarker) {
        super(map);
        this.defaultMarker = defaultMarker;
    }

    public void addCamera(RadarObject camera) {
        added.add(camera);
    }

    public void update() {
        shown.clear();
        shown.addAll(added);
        added.clear();
    }

    public void clear() {
        added.clear();
        shown.clear();
    }
}
