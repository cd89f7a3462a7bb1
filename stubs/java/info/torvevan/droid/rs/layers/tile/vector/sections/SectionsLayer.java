package info.torvevan.droid.rs.layers.tile.vector.sections;

import info.torvevan.droid.rs.layers.Layer;
import info.torvevan.droid.rs.layers.tile.vector.TileLayer;
import info.torvevan.droid.rs.map.Map;

/**
 * Stand-in for the map engine's layer of road sections drawn from the base tiles; draws none.
 */
public class SectionsLayer extends Layer {
	final TileLayer tiles;

	public SectionsLayer(Map map, TileLayer tiles) {
		super(map);
		this.tiles = tiles;
	}
}
