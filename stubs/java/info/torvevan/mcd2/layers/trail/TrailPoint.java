package info.torvevan.mcd2.layers.trail;

/**
 * Stand-in for a point of the mcd2 map engine's trail (the engine is a renderer that can't be had).
 */
public class TrailPoint {
    public final double latitude, longitude;
    public final float speed;

    public TrailPoint(double latitude, double longitude, float speed) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
    }
}
