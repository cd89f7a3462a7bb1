package info.torvevan.droid.rs.core;

/**
 * Stand-in for the map engine's Mercator projection: degrees to and from x/y in 0..1.
 */
public final class MapProjection {
	/** Metres around the equator. */
	static final double EARTH_CIRCUMFERENCE = 40075016.686;
	/** Pixels of a tile side. */
	static final int TILE_SIZE = 256;

	public static double longitudeToX(double longitude) {
		return (longitude + 180) / 360;
	}

	public static double latitudeToY(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	public static double toLongitude(double x) {
		return x * 360 - 180;
	}

	public static double toLatitude(double y) {
		return 90 - 360 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
	}

	/** Metres a pixel covers at a position. */
	public static double groundResolution(MapPosition position) {
		return Math.cos(Math.toRadians(toLatitude(position.y))) * EARTH_CIRCUMFERENCE / (TILE_SIZE * position.scale);
	}
}
