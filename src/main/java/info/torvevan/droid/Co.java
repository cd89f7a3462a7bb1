/*
 * Holder for the mirror base URLs; it cannot be instantiated.
 */
package info.torvevan.droid;

/**
 * Constants of the backend.
 */
public final class Co {

	/** The API of the three mirrors, tried in turn. */
	public static final String[] API_SSL_URLs = {
			"http://www.speedradar.example/api/v7/",
			"http://www.speedradar1.example/api/v7/",
			"http://www.speedradar2.example/api/v7/" };

	/**
	 * The private constructor keeps this constants class from being instantiated.
	 */
	private Co() {
	}
}
