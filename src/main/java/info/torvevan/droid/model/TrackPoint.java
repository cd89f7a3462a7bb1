/*
 * Holds descriptive fields set once in the constructor and a growing set of locations keyed by
 * insertion index.
 */
package info.torvevan.droid.model;

import android.location.Location;
import android.util.SparseArray;

/**
 * An object on the radar with its locations: a camera has one, the recorded track one a fix.
 */
public class TrackPoint {

	/**
	 * Public, so callers may read or change it directly; add keys each entry by the current size.
	 */
	public final SparseArray<Location> locations = new SparseArray<Location>();
	private final String name;
	private final String description;
	private final int type;
	private final int iconId;
	private final int color;
	private final float bearing;
	private final int speed;
	private final long time;

	public TrackPoint(String name, String description, int type, int iconId, int color, float bearing, int speed, long time) {
		this.name = name;
		this.description = description;
		this.type = type;
		this.iconId = iconId;
		this.color = color;
		this.bearing = bearing;
		this.speed = speed;
		this.time = time;
	}

	public final void add(Location location) {
		// The next key is the size: three calls store keys 0, 1 and 2, which stay dense as long as
		// nothing is removed.
		locations.put(locations.size(), location);
	}

	public String getName() { return name; }
	public String getDescription() { return description; }
	public int getType() { return type; }
	public int getIconId() { return iconId; }
	public int getColor() { return color; }
	public float getBearing() { return bearing; }
	public int getSpeed() { return speed; }
	public long getTime() { return time; }
}
