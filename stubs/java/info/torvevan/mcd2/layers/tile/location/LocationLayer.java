package info.torvevan.mcd2.layers.tile.location;

import info.torvevan.mcd2.layers.Layer;
import info.torvevan.mcd2.layers.tile.vector.MapLayerHandle;
import info.torvevan.mcd2.map.MapController;

/**
 * Stand-in for the mcd2 map engine's location layer (the engine is a renderer that can't be had).
 */
public class LocationLayer extends Layer {

    public LocationLayer(MapController map, MapLayerHandle base) {
        super(map);
    }
}
