package info.torvevan.mcd2.core;

/**
 * Stand-in for the mcd2 map engine's point (the engine is a renderer that can't be had): latitude
 * and longitude in microdegrees.
 */
public class GeoPoint {
    public final int latitudeE6;
    public final int longitudeE6;

    public GeoPoint(double latitude, double longitude) {
        latitudeE6 = (int) (latitude * 1e6);
        longitudeE6 = (int) (longitude * 1e6);
    }
}
