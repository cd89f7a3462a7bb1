package info.torvevan.mcd2.model;

import app.icons.IconMapper;

/**
 * A point type: its icon comes from app.icons.IconMapper.
 */
public class PointType {

	/** The icon of a type, as the add-point grid shows it. */
	public static int typeCode(int type) {
		return IconMapper.getDefaultIcon(type);
	}
}
