/*
 * Parcelable creator that rebuilds RoadLeg objects from parcels and sizes arrays of them.
 */
package info.torvevan.bonuspack.routing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Regenerates a RoadLeg from a Parcel (its CREATOR).
 */
class RoadLegCreator implements Parcelable.Creator<RoadLeg> {

	@Override
	public RoadLeg createFromParcel(Parcel source) {
		// Reading is left to RoadLeg's (Parcel, byte) constructor, always called with 0.
		return new RoadLeg(source, (byte) 0);
	}

	@Override
	public RoadLeg[] newArray(int size) {
		return new RoadLeg[size];
	}
}
