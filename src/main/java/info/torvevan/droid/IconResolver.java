/*
 * Finds a drawable id by reflection on the generated R.drawable class, so a code with no matching
 * c_ field simply yields 0 instead of failing.
 */
package info.torvevan.droid;

/**
 * Flags of the countries: drawables named c_ and the country code (ISO alpha-3, lowercase).
 */
public class IconResolver {

	/** 0 when there is no flag for the code. */
	public int getIconId(String code) {
		try {
			return R.drawable.class.getField("c_" + code).getInt(null);
		} catch (NoSuchFieldException e) {
			return 0;
		} catch (IllegalAccessException e) {
			return 0;
		}
	}

	/** The flag as the icon of the country preference. */
	public int getIcon(String code) {
		return getIconId(code);
	}
}
