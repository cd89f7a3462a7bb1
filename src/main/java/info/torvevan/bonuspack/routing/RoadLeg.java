package info.torvevan.bonuspack.routing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Define a RoadLeg object
 * to be used in Road
 *
 */
public class RoadLeg implements Parcelable {
	
	/**
	 * The four fields are parcelled in declaration order, which differs from the order the default
	 * constructor sets them.
	 */
	public double length;
	
	public double duration;

	public int nodeFrom;
	
	public int nodeTo;
	
	public static final Creator CREATOR = new RoadLegCreator();
	
	/**
	* Used by the creator to regenerate a RoadLeg object
	*/
	RoadLeg(Parcel parcel, byte marker){
		// The byte parameter only separates this package-visible constructor from the private one
		// and is not read.
		this(parcel);
	}
	
	/**
	* Default constructor
	*/
	public RoadLeg(){
		duration = 0.0;
		length = 0.0;
		nodeFrom = 0;
		nodeTo = 0;
	}
	
	/**
	* Describe the kinds of special object contained in this Parcelable's marshaled representation.
	*/
	@Override
	public int describeContents(){
		return 0;
	}
	
	/**
	* Flatten this object in to a Parcel. 
	*/
	@Override
	public void writeToParcel(Parcel dest, int flags){
		
		dest.writeDouble(length);
		dest.writeDouble(duration);
		dest.writeInt(nodeFrom);
		dest.writeInt(nodeTo);
		
	}
	
	/**
	* Used to regenerate RoadLeg object
	*/
	private RoadLeg(Parcel parcel){
		
		// Read order must stay length, duration, nodeFrom, nodeTo to match writeToParcel.
		length = parcel.readDouble();
		duration = parcel.readDouble();
		nodeFrom = parcel.readInt();
		nodeTo = parcel.readInt();
		
	}

}
