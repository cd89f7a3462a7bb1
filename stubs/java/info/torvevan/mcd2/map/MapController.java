package info.torvevan.mcd2.map;

import info.torvevan.mcd2.core.MapPosition;
import info.torvevan.mcd2.layers.Layer;
import info.torvevan.mcd2.layers.tile.vector.MapLayerHandle;
import info.torvevan.mcd2.theme.MapTheme;
import info.torvevan.mcd2.tiling.source.settings.MapSettings;

import java.util.ArrayList;

/**
 * Stand-in for the mcd2 map engine's controller (the engine is a renderer that can't be had): it
 * keeps the position, rotation, tilt and size of the view, the layers and the theme, and draws
 * nothing.
 */
public class MapController {

    /** Switches for the user's gestures. */
    public static class EventLayer {
        public boolean move = true, rotation = true, tilt = true, zoom = true;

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

    public static class Viewport {
        final MapPosition position = new MapPosition();
        public float rotation;
        public int width, height;

        public void setTilt(float tilt) {
            position.tilt = tilt;
        }

        public void setRotation(float rotation) {
            this.rotation = rotation;
        }

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void copyTo(MapPosition to) {
            to.x = position.x;
            to.y = position.y;
            to.scale = position.scale;
            to.tilt = position.tilt;
        }
    }

    public static class Layers extends ArrayList<Layer> {
        public void insert(int index, Layer layer) {
            add(index, layer);
        }
    }

    final EventLayer eventLayer = new EventLayer();
    final Viewport viewport = new Viewport();
    final Layers layers = new Layers();
    public MapTheme theme;

    public EventLayer getEventLayer() {
        return eventLayer;
    }

    public Viewport getViewport() {
        return viewport;
    }

    public Layers layers() {
        return layers;
    }

    public void setPosition(double latitude, double longitude, double scale) {
        viewport.position.setLatLon(latitude, longitude);
        viewport.position.setScale(scale);
    }

    public void setPosition(MapPosition position) {
        viewport.position.x = position.x;
        viewport.position.y = position.y;
        viewport.position.scale = position.scale;
    }

    public MapPosition getMapPosition() {
        MapPosition position = new MapPosition();
        viewport.copyTo(position);
        return position;
    }

    public MapLayerHandle setBaseLayer(MapSettings settings) {
        return new MapLayerHandle();
    }

    public void setTheme(MapTheme theme) {
        this.theme = theme;
    }

    public void destroy() {
        layers.clear();
    }
}
