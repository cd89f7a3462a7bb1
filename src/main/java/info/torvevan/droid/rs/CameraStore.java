/*
 * Holds only the nested Camera, a serializable RadarObject ordered by distance, ascending. Sorting
 * a list of them therefore puts the nearest first.
 */
package info.torvevan.droid.rs;

import info.torvevan.droid.rs.objects.RadarObject;

import java.io.Serializable;

/**
 * The cameras of the loaded country file (cache.CameraCache makes them).
 */
public class CameraStore {

	/** A camera as the lists show it: nearest first. */
	public static class Camera extends RadarObject implements Comparable<Camera>, Serializable {
		@Override
		public int compareTo(Camera other) {
			return Integer.compare(distance, other.distance);
		}
	}
}
