package info.torvevan.droid.rs.layers.tile.vector;

import info.torvevan.droid.rs.layers.Layer;
import info.torvevan.droid.rs.map.Map;
import info.torvevan.droid.rs.tiling.source.radar.RadarTileSource;

/**
 * Stand-in for the map engine's vector tile layer: the base map of a tile source.
 */
public class TileLayer extends Layer {
	final RadarTileSource tileSource;

	public TileLayer(Map map, RadarTileSource tileSource) {
		super(map);
		this.tileSource = tileSource;
	}
}
