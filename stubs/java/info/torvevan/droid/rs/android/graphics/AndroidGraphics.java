package info.torvevan.droid.rs.android.graphics;

/**
 * Stand-in for the map engine's Android canvas backend; the stand-in renderer draws nothing, so
 * there is no backend to install.
 */
public class AndroidGraphics {
	public static void init() {
	}
}
