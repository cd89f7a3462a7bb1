package info.torvevan.mcd2.core;

/**
 * Stand-in for the mcd2 map engine's projection (the engine is a renderer that can't be had):
 * Mercator, x and y from 0 to 1 across the world.
 */
public final class Projection {

    private Projection() {
    }

    public static double fromLongitude(double longitude) {
        return (longitude + 180) / 360;
    }

    public static double fromLatitude(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public static double toLongitude(double x) {
        return x * 360 - 180;
    }

    public static double toLatitude(double y) {
        return 90 - Math.toDegrees(2 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)));
    }
}
