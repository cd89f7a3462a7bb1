/*
 * A plain data record with public fields, filled field by field by its makers or through the icon
 * constructor and set. The map layers then ask it for icons. getIconResId and getBoardResId prefer
 * an icon given in the constructor; otherwise they ask IconMapper for the alternate icon of the
 * type, or of code 101, with the speed limit. The transient fields hold drawing state and are
 * dropped on serialization, so a deserialized copy has them null.
 */
package info.torvevan.droid.rs.objects;

import app.icons.IconMapper;
import info.torvevan.droid.rs.layers.marker.MarkerItem;
import info.torvevan.droid.rs.layers.marker.MarkerSymbol;
import info.torvevan.droid.geometry.ScreenOffset;
import info.torvevan.mcd2.layers.marker.MapMarker;

import java.io.Serializable;

/**
 * A camera of the country file: where it is, what it watches, and, for the last fix, how far it is
 * and how fast the car went (GpsService sets those). On the radar map it is a marker with its type's
 * symbol, and some types also show a board symbol.
 */
public class RadarObject extends MarkerItem implements Serializable {

	/**
	 * Key of the camera in the camera cache and in app.speedCameras and app.tracks.
	 */
	public int id;
	public double latitude;
	public double longitude;
	/** Point type (the type lists and the sound names use it) and its kind. */
	public int type;
	public int kind;
	/** Speed limit at the camera in km/h, 0 when none. */
	public int speed;
	/** Direction the camera watches in degrees, -1 for both ways. */
	public int direction;
	public int dangerClass;
	public int warning;
	/** Rating of the point; -1 marks the end of a control area. */
	public int rating;
	/** 1 for a dummy camera. */
	public int mulage;
	/** Hours of the day it works, from and to; equal hours mean all day. */
	public int timeFrom;
	public int timeTo;
	/**
	 * GpsService sets it true for a point it adds by task 7.
	 */
	public boolean active;

	/** Metres from the last fix. */
	public int distance;
	/** Speed of the car at the last fix in km/h, near and far from the camera. */
	public int alertSpeed;
	public int alertSpeedFar;
	/** Icons given by the maker of the record, 0 when they follow from the type. */
	int iconResId;
	int boardResId;

	/**
	 * Every number starts at 0 here, so both icons come from the type and the limit.
	 */
	public RadarObject() {
	}

	/** A camera with its icons given, as TestAVActivity shows them; the text is not kept. */
	public RadarObject(int kind, int iconResId, int boardResId, int distance, String text, int speed, int rating, boolean active, int id) {
		this.kind = kind;
		this.iconResId = iconResId;
		this.boardResId = boardResId;
		this.distance = distance;
		this.speed = speed;
		this.rating = rating;
		this.active = active;
		this.id = id;
	}

	/** Not kept in the broadcast copies: a symbol is made for each fix. */
	public transient MarkerSymbol boardSymbol;

	/** Offset from the fix where SpeedometrActivity's radar draws it. */
	public transient ScreenOffset offset;
	/** Markers the mcd2 radar screen draws it with; the second one only for type 4. */
	public transient MapMarker marker, secondMarker;

	/** An object of SpeedometrActivity's radar; the radar shows it by offset, type, direction and limit. */
	public void set(ScreenOffset offset, String name, String description, int type, int iconId, int color, int direction, int speed, long time) {
		// Only the offset, type, direction and speed are stored; the other arguments are not kept.
		this.offset = offset;
		this.type = type;
		this.direction = direction;
		this.speed = speed;
	}

	public int getSpeedLimit() {
		return speed;
	}

	public void setMarker(MapMarker marker) {
		this.marker = marker;
	}

	public void setSecondMarker(MapMarker marker) {
		secondMarker = marker;
	}

	public boolean isActive() {
		return active;
	}

	public int getType() {
		return type;
	}

	/** Radar-size icon of the type; a limit sign (101) shows its limit. */
	public int getIconResId() {
		// Example: with iconResId 0, type 2 and speed 60 this returns
		// IconMapper.getAltIconForCode(2, 60, false).
		if (iconResId != 0) return iconResId;
		return IconMapper.getAltIconForCode(type, speed, false);
	}

	/** The board shown beside the icon: the limit sign of the camera. */
	public int getBoardResId() {
		if (boardResId != 0) return boardResId;
		// Unlike the icon, the board always asks for code 101 whatever the type, so it varies only
		// with the speed limit.
		return IconMapper.getAltIconForCode(101, speed, false);
	}

	public void setBoardSymbol(MarkerSymbol boardSymbol) {
		this.boardSymbol = boardSymbol;
	}
}
