/*
 * Parcelable creator that rebuilds Road objects from parcels and sizes arrays of them.
 */
package info.torvevan.bonuspack.routing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Regenerates a Road from a Parcel (its CREATOR).
 */
class RoadCreator implements Parcelable.Creator<Road> {

	@Override
	public Road createFromParcel(Parcel source) {
		// Reading is left to Road's (Parcel, byte) constructor, always called with 0.
		return new Road(source, (byte) 0);
	}

	@Override
	public Road[] newArray(int size) {
		return new Road[size];
	}
}
