package info.torvevan.bonuspack.routing;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;

/**
 * Define a Road object<br/>
 * 
 * Holds the nodes, legs and shape points of a route.
 *
 */
public class Road implements Parcelable {
        
        /**
         * Status of the request
         */
        public int status;
        
        /**
         * Field order here is the parcel format: readers must consume the same fields in the same
         * order as writeToParcel writes them.
         */
        public double length;
        
        public double duration;
        
        /** the nodes of the road */
        public ArrayList<RoadNode> nodes;

        public ArrayList<GeoPoint> routePoints;
        
        private ArrayList routeHigh;
        
        /** sub-intervals */
        public ArrayList<RoadLeg> legs;
        
        public BoundingBox boundingBox;

	public static final Creator CREATOR = new RoadCreator();

	/**
	* Used by the creator to regenerate a Road object
	*/
	Road(Parcel parcel, byte marker){
		// The byte parameter only gives this constructor a package-visible signature apart from
		// the private one; its value is ignored.
		this(parcel);
	}

	/**
	* Default constructor
	*/
	public Road(){
		// -1 marks a road whose request status has not been set yet.
		status = -1;
		length = 0.0;
		duration = 0.0;
		nodes = new ArrayList<RoadNode>();
		routePoints = new ArrayList<GeoPoint>();
		routeHigh = null;
		legs = new ArrayList<RoadLeg>();
		boundingBox = null;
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
		
		dest.writeInt(status);
		dest.writeDouble(length);
		dest.writeDouble(duration);
		
		// Lists go through writeList, so each element is written with its own type and read back
		// with the class loader given on the read side.
		dest.writeList(nodes);
		
		dest.writeList(legs);
		
		dest.writeList(routePoints);

		// A null bounding box is allowed: writeParcelable writes a null marker and readParcelable
		// returns null.
		dest.writeParcelable(boundingBox, 0);
		
		
	}

	/**
	* Used to regenerate Road object
	*/
	private Road(Parcel parcel){
		
		// Must mirror writeToParcel exactly: status, length, duration, nodes, legs, routePoints,
		// boundingBox.
		status = parcel.readInt();
		length = parcel.readDouble();
		duration = parcel.readDouble();
		
		// The class loader is needed so the list reader can find each element's CREATOR.
		nodes = parcel.readArrayList(RoadNode.class.getClassLoader());
		legs = parcel.readArrayList(RoadLeg.class.getClassLoader());
		routePoints = parcel.readArrayList(GeoPoint.class.getClassLoader());
		boundingBox = parcel.readParcelable(BoundingBox.class.getClassLoader());
		
	}

	
}
