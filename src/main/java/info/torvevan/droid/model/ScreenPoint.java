/*
 * Extends a Location with an int index that survives parceling and an offset holding its
 * east-west, vertical and north-south distance from a reference location. updateFrom must be
 * called with the reference before getOffset reflects it.
 */
package info.torvevan.droid.model;

import android.location.Location;
import android.os.Parcel;

import info.torvevan.droid.geometry.ScreenOffset;
import info.torvevan.droid.util.GeoMath;

public class ScreenPoint extends Location {
	private ScreenOffset offset = new ScreenOffset();
	private int index = 0;

	public ScreenPoint(Location location) {
		super(location);
		this.setLatitude(location.getLatitude());
		this.setLongitude(location.getLongitude());
	}

	/**
	 * The saved lists of SpeedometrActivity come back as ScreenPoints with their colour index, not
	 * as the Locations that Location.CREATOR would make.
	 */
	public static final Creator<ScreenPoint> CREATOR = new Creator<ScreenPoint>() {
		@Override
		public ScreenPoint createFromParcel(Parcel in) {
			ScreenPoint point = new ScreenPoint(Location.CREATOR.createFromParcel(in));
			// Reads the int after the Location fields, mirroring the order in writeToParcel;
			// changing either side alone would misread the parcel.
			point.index = in.readInt();
			return point;
		}

		@Override
		public ScreenPoint[] newArray(int size) {
			return new ScreenPoint[size];
		}
	};

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		parcel.writeInt(index);
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int i) {
		index = i;
	}

	/**
	 * Each distance runs along one axis: latitude with the reference longitude held fixed,
	 * longitude at the reference latitude, both as magnitudes that the sign checks below orient.
	 */
	public final void updateFrom(Location location) {
		float latitude_diff[] = { 0 };// 緯度差
		// 緯度差算出
		GeoMath.distanceBetween(location.getLatitude(),
				location.getLongitude(), getLatitude(),
				location.getLongitude(), latitude_diff);

		float longitude_diff[] = new float[1];// 経度差
		// 経度差算出
		GeoMath.distanceBetween(location.getLatitude(),
				location.getLongitude(), location.getLatitude(),
				getLongitude(), longitude_diff);

		double altitude_diff = this.getAltitude() - location.getAltitude();// 高度差

		// 北の場合プラスになるので修正;西の場合マイナスになるので修正
		if (location.getLatitude() < this.getLatitude()) {
			latitude_diff[0] *= -1;
		}
		if (location.getLongitude() > this.getLongitude()) {
			longitude_diff[0] *= -1;
		}
		// オフセット設定 - x: 経度差, y: 高度差, z: 緯度差
		this.offset.set(longitude_diff[0], (float) altitude_diff, latitude_diff[0]);
	}

	public final ScreenOffset getOffset() {
		return offset;
	}
}
