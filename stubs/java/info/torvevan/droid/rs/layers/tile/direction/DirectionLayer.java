package info.torvevan.droid.rs.layers.tile.direction;

import info.torvevan.droid.rs.layers.Layer;
import info.torvevan.droid.rs.layers.tile.vector.TileLayer;
import info.torvevan.droid.rs.map.Map;

/**
 * Stand-in for the map engine's layer of road directions drawn from the base tiles; draws none.
 */
public class DirectionLayer extends Layer {
	final TileLayer tiles;

	public DirectionLayer(Map map, TileLayer tiles) {
		super(map);
		this.tiles = tiles;
	}
}
