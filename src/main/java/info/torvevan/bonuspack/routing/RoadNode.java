package info.torvevan.bonuspack.routing;

import android.os.Parcel;
import android.os.Parcelable;

import org.osmdroid.util.GeoPoint;

/**
 * Define a RoadNode object
 * to be used in Road
 *
 */
public class RoadNode implements Parcelable {
	
	/**
	 * Each parcelled field below is written and read in the same order.
	 */
	public int maneuver;
	
	public String instructions;
	
	public double length;
	
	public double duration;

	public int nodeIndex;
	
	public GeoPoint location;
	
	public static final Creator CREATOR = new RoadNodeCreator();
	
	/**
	* Used by the creator to regenerate a RoadNode object
	*/
	RoadNode(Parcel parcel, byte marker){
		// The byte parameter only separates this package-visible constructor from the private one
		// and is not read.
		this(parcel);
	}
	
	/**
	* Default constructor
	*/
	public RoadNode(){
		maneuver = 0;
		// -1 marks a node not yet tied to a route point index.
		nodeIndex = -1;
		duration = 0.0;
		length = 0.0;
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
		
		dest.writeInt(maneuver);
		// writeString accepts null, so a node without instructions still parcels and reads back
		// null.
		dest.writeString(instructions);
		dest.writeDouble(length);
		dest.writeDouble(duration);
		dest.writeInt(nodeIndex);
		
		dest.writeParcelable(location, 0);
		
	}
	
	/**
	* Used to regenerate RoadNode object
	*/
	private RoadNode(Parcel parcel){
		
		maneuver = parcel.readInt();
		instructions = parcel.readString();
		length = parcel.readDouble();
		duration = parcel.readDouble();
		nodeIndex = parcel.readInt();
		
		// location may be null; writeParcelable and readParcelable carry null through.
		location = parcel.readParcelable(GeoPoint.class.getClassLoader());
		
	}

}
