/*
 * A mutable holder whose set replaces all three axes at once, so one instance can be reused for
 * each point.
 */
package info.torvevan.droid.geometry;

/**
 * Offset of a point from the current fix in metres: x east-west, y altitude difference, z
 * north-south (north negative, which is up on the screen).
 */
public class ScreenOffset {
	public float x, y, z;

	public final void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
