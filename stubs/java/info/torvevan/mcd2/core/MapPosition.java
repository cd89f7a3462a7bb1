package info.torvevan.mcd2.core;

/**
 * Stand-in for the mcd2 map engine's map position (the engine is a renderer that can't be had):
 * the centre in projected x and y, the scale and the tilt.
 */
public class MapPosition {
    public double x, y, scale = 1;
    public float tilt;

    public void setLatLon(double latitude, double longitude) {
        x = Projection.fromLongitude(longitude);
        y = Projection.fromLatitude(latitude);
    }

    public void setScale(double scale) {
        this.scale = scale;
    }
}
