/*
 * Gives code a stable name for the generated IconPreferenceScreen attribute array; never
 * instantiated.
 */
package info.torvevan.droid;

/**
 * Attribute sets of the custom preferences: ICON_PREFERENCE holds the icon (attribute 0).
 */
public final class Styleables {

	public static final int[] ICON_PREFERENCE = R.styleable.IconPreferenceScreen;

	private Styleables() {
	}
}
