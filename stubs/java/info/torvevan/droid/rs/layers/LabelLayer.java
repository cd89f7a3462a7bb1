package info.torvevan.droid.rs.layers;

import info.torvevan.droid.rs.map.Map;

/**
 * Stand-in for the map engine's label layer (place names); the stand-in draws none.
 */
public class LabelLayer extends Layer {
	public LabelLayer(Map map) {
		super(map);
	}
}
