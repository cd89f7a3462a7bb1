/*
 * Maps a country code to its flag through IconResolver's icon lookup.
 */
package info.torvevan.droid;

/**
 * Flags for the older country list.
 */
public class FlagResolver extends IconResolver {

	public int resolve(String code) {
		return getIconId(code);
	}
}
