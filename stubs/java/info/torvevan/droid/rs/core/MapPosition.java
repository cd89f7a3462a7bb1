package info.torvevan.droid.rs.core;

/**
 * Stand-in for the map engine's MapPosition: the centre as Mercator x/y (0..1), the scale
 * (2^zoom), tilt and bearing in degrees.
 */
public class MapPosition {
	public double x, y;
	public double scale = 1;
	public float tilt, bearing;

	public void setPosition(double latitude, double longitude) {
		x = MapProjection.longitudeToX(longitude);
		y = MapProjection.latitudeToY(latitude);
	}

	public void setScale(double scale) {
		this.scale = scale;
	}
}
