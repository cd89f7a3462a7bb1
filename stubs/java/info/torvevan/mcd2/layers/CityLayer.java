package info.torvevan.mcd2.layers;

import info.torvevan.mcd2.map.MapController;

/**
 * Stand-in for the mcd2 map engine's layer of city names (the engine is a renderer that can't be
 * had).
 */
public class CityLayer extends Layer {

    public CityLayer(MapController map) {
        super(map);
    }
}
