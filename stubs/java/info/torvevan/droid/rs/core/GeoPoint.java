package info.torvevan.droid.rs.core;

/**
 * Stand-in for the map engine's GeoPoint: a latitude and longitude in millionths of a degree.
 */
public class GeoPoint {
	public final int latitudeE6;
	public final int longitudeE6;

	public GeoPoint(double latitude, double longitude) {
		latitudeE6 = (int) Math.round(latitude * 1E6);
		longitudeE6 = (int) Math.round(longitude * 1E6);
	}
}
