package info.torvevan.mcd2.layers;

import info.torvevan.mcd2.map.MapController;

/**
 * Stand-in for a layer of the mcd2 map engine (the engine is a renderer that can't be had): what
 * the map would draw.
 */
public class Layer {
    protected final MapController map;

    public Layer(MapController map) {
        this.map = map;
    }
}
