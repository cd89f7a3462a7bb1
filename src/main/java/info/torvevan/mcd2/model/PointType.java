/*
 * Maps a point type number to a drawable resource through IconMapper's default icon; typeCode
 * returns exactly the same value.
 */
package info.torvevan.mcd2.model;

import app.icons.IconMapper;

/**
 * Point types by number: the icon each type shows in the lists.
 */
public class PointType {

	public static int getIconResId(int type) {
		return IconMapper.getDefaultIcon(type);
	}

	/** The code AddPoint lists beside a type: its icon. */
	public static int typeCode(int type) {
		return getIconResId(type);
	}
}
