package info.torvevan.droid.rs.layers.trail;

/**
 * Stand-in for the map engine's trail point: a place and the speed (km/h) its colour shows.
 */
public class TrailPoint {
	public final double latitude;
	public final double longitude;
	public final float speed;

	public TrailPoint(double latitude, double longitude, float speed) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.speed = speed;
	}
}
