/*
 * Parcelable creator that rebuilds RoadNode objects from parcels and sizes arrays of them.
 */
package info.torvevan.bonuspack.routing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Regenerates a RoadNode from a Parcel (its CREATOR).
 */
class RoadNodeCreator implements Parcelable.Creator<RoadNode> {

	@Override
	public RoadNode createFromParcel(Parcel source) {
		// Reading is left to RoadNode's (Parcel, byte) constructor, always called with 0.
		return new RoadNode(source, (byte) 0);
	}

	@Override
	public RoadNode[] newArray(int size) {
		return new RoadNode[size];
	}
}
