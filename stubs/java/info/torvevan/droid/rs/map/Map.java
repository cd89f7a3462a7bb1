package info.torvevan.droid.rs.map;

import info.torvevan.droid.rs.core.MapPosition;
import info.torvevan.droid.rs.layers.Layer;
import info.torvevan.droid.rs.layers.tile.vector.TileLayer;
import info.torvevan.droid.rs.theme.MapTheme;
import info.torvevan.droid.rs.tiling.source.radar.RadarTileSource;

import java.util.ArrayList;

/**
 * Stand-in for the map engine's Map (the renderer is not served). It keeps the position, rotation,
 * tilt, layers, theme and gesture switches it is given and tells the layers when the view moved;
 * it draws nothing.
 */
public class Map {

	public final Input input = new Input();
	private final MapPosition position = new MapPosition();
	private final Viewport viewport = new Viewport();
	private final Controls controls = new Controls();
	private final Layers layers = new Layers();
	private MapTheme theme;

	public Controls getControls() {
		return controls;
	}

	public Viewport getViewport() {
		return viewport;
	}

	public Viewport viewport() {
		return viewport;
	}

	public MapPosition getMapPosition() {
		MapPosition copy = new MapPosition();
		viewport.getMapPosition(copy);
		return copy;
	}

	public void setMapPosition(double latitude, double longitude, double scale) {
		position.setPosition(latitude, longitude);
		position.setScale(scale);
		updateLayers();
	}

	public void setMapPosition(MapPosition pos) {
		position.x = pos.x;
		position.y = pos.y;
		position.scale = pos.scale;
		updateLayers();
	}

	/** The base tiles become the bottom layer. */
	public TileLayer setBaseMap(RadarTileSource tileSource) {
		TileLayer layer = new TileLayer(this, tileSource);
		layers.addAt(0, layer);
		return layer;
	}

	public Layers layers() {
		return layers;
	}

	public void setTheme(MapTheme theme) {
		this.theme = theme;
	}

	public void destroy() {
		layers.clear();
	}

	final void updateLayers() {
		for (Layer layer : new ArrayList<Layer>(layers)) {
			layer.update();
		}
	}

	/** The view on the map: position, rotation (degrees), tilt and screen size. */
	public class Viewport {
		int width, height;

		public void setTilt(float tilt) {
			position.tilt = tilt;
			updateLayers();
		}

		public void setRotation(float degrees) {
			position.bearing = degrees;
			updateLayers();
		}

		public void getMapPosition(MapPosition out) {
			out.x = position.x;
			out.y = position.y;
			out.scale = position.scale;
			out.tilt = position.tilt;
			out.bearing = position.bearing;
		}

		public void setScreenSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	/** Which user gestures move the map. */
	public static class Controls {
		boolean move = true, rotation = true, tilt = true, zoom = true;

		public void disableMove() {
			move = false;
		}

		public void disableRotation() {
			rotation = false;
		}

		public void disableTilt() {
			tilt = false;
		}

		public void disableZoom() {
			zoom = false;
		}
	}

	/** The layers, drawn first to last. */
	public static class Layers extends ArrayList<Layer> {
		public void addAt(int index, Layer layer) {
			add(index, layer);
		}
	}

	/** Touch input; the stand-in has no gesture layers, so events go nowhere. */
	public static class Input {
		public void fire(Object event, Object data) {
		}
	}
}
