package info.torvevan.mcd2.layers.tile.vector.markers;

import info.torvevan.mcd2.layers.Layer;
import info.torvevan.mcd2.layers.tile.vector.MapLayerHandle;
import info.torvevan.mcd2.map.MapController;

/**
 * Stand-in for the mcd2 map engine's layer of the base map's markers (the engine is a renderer
 * that can't be had).
 */
public class MarkerLayer extends Layer {

    public MarkerLayer(MapController map, MapLayerHandle base) {
        super(map);
    }
}
