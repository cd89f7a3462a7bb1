/*
 * Holds process-wide settings as static fields. onCreate keeps the context and calls loadSettings,
 * which copies the preferences into the fields, and later callers reload or change them. Every
 * static method reads preferences through context, so none may run before onCreate. The camera and
 * track arrays are filled elsewhere and only handed out here; the cache of extra camera texts is
 * built lazily per country.
 */
package info.torvevan.droid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import info.torvevan.droid.rs.objects.RadarObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * The application: state shared by the screens, GpsService and the alert engine, read from the
 * preferences by loadSettings.
 */
public class app extends Application {

	/**
	 * Set in onCreate; prefs() and getAdditionalInfo depend on it.
	 */
	static Context context;

	/** Country code of the camera file, preference "iso". */
	public static String country = "0";
	public static boolean hudOn = false;

	/** Colours of the chosen theme ("ifColorThem"). */
	public static int textColor, buttonColor, accentColor, themeColor, primaryColor, highlightColor;
	/** Colour of the informer texts. */
	public static int informerTextColor;

	/** Speed control: mode 0 off, 1 city, 2 track, 3 highway, and the limit of that mode. */
	public static int speedControlMode = 0;
	public static int speedControl = 0;
	public static int speedLimit = 0;
	public static int alertMode = 0;
	public static boolean speedControlAvailable = true;

	/** Cameras ahead, keyed by id; GpsService refreshes them on every fix. */
	public static final SparseArray<RadarObject> speedCameras = new SparseArray<RadarObject>();
	/** Tracks around the fix (model.TrackPoint), keyed by id; -1 is the recorded track. */
	public static final SparseArray tracks = new SparseArray();

	private static SparseArray<String> additionalInfo;
	private static String additionalInfoCountry;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		loadSettings();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void loadSettings() {
		SharedPreferences prefs = prefs();
		country = prefs.getString("iso", "0");
		hudOn = prefs.getBoolean("hud_on_off", false);
		speedControlMode = prefs.getInt("speed_control_mode", 0);
		speedControl = speedControlMode;
		// Must follow the mode read, since the limit is chosen by speedControlMode.
		loadSpeedLimit(prefs);
		loadColors();
	}

	/** An unknown theme name falls back to the colours of "blue". */
	public static void loadColors() {
		SharedPreferences prefs = prefs();
		String colorTheme = prefs.getString("ifColorThem", "blue");
		if (colorTheme.equals("green")) { textColor = 0xffe6ffc9; buttonColor = 0xff00ff00; accentColor = 0xff00ff00; }
		else if (colorTheme.equals("red")) { textColor = 0xffffd800; buttonColor = 0xffd80000; accentColor = 0xffff0000; }
		else if (colorTheme.equals("white")) { textColor = 0xffffffff; buttonColor = 0xff888888; accentColor = 0xff888888; }
		else if (colorTheme.equals("custom")) {
			textColor = prefs.getInt("color_1", 0xffcce8ff);
			buttonColor = prefs.getInt("color_2", 0xff0000ff);
			accentColor = prefs.getInt("color_3", 0xff0000ff);
		}
		else { textColor = 0xffcce8ff; buttonColor = 0xff0000ff; accentColor = 0xff0000ff; }
		// The derived colours copy the three chosen ones, so every theme, custom included, sets
		// all of them.
		themeColor = textColor;
		primaryColor = buttonColor;
		highlightColor = accentColor;
		informerTextColor = textColor;
	}

	/** Mode 0 means no limit; the defaults 80, 110 and 130 apply until other limits are stored. */
	private static void loadSpeedLimit(SharedPreferences prefs) {
		switch (speedControlMode) {
		case 1: speedLimit = prefs.getInt("speed_control_city", 80); break;
		case 2: speedLimit = prefs.getInt("speed_control_no_city", 110); break;
		case 3: speedLimit = prefs.getInt("speed_control_highway", 130); break;
		default: speedLimit = 0;
		}
		// alertMode always mirrors the mode: mode 2 gives alertMode 2 and a limit of 110 unless
		// another limit is stored.
		alertMode = speedControlMode;
	}

	public static void setSpeedControlMode(int mode) {
		SharedPreferences prefs = prefs();
		// The fields change before the write, so readers see the new mode and limit at once;
		// commit then writes synchronously.
		speedControlMode = mode;
		speedControl = mode;
		loadSpeedLimit(prefs);
		prefs.edit().putInt("speed_control_mode", mode).commit();
	}

	public static void setSpeedControl(int mode) {
		setSpeedControlMode(mode);
	}

	public static SparseArray<RadarObject> getMarkers() {
		return speedCameras;
	}

	/** 1 while the subscription expiry stored in "sub" (epoch seconds) is ahead, else 0. */
	public static int getSubscriptionStatus() {
		// Compares seconds with seconds: a stored 1000 gives 1 while the clock is at 999 s and 0
		// once it reaches 1000 s; an unset value reads as 0.
		return prefs().getInt("sub", 0) > System.currentTimeMillis() / 1000 ? 1 : 0;
	}

	/**
	 * Spoken extra text of a camera, from the country's "<iso>.mc7.1info" file: one "id;text" line
	 * a camera. Null when there is none.
	 */
	public static String getAdditionalInfo(int id) {
		// The cache is rebuilt only when the country has changed, so a missing file is not read
		// again for the same country.
		if (additionalInfo == null || !country.equals(additionalInfoCountry)) {
			additionalInfo = new SparseArray<String>();
			additionalInfoCountry = country;
			File file = new File(context.getExternalFilesDir("spcam"), country + ".mc7.1info");
			// A missing file, or an id that isn't a number, ends reading and keeps the entries
			// read so far.
			try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
				String line;
				while ((line = reader.readLine()) != null) {
					int split = line.indexOf(';');
					// Lines with no ';', or with ';' first, are skipped; "12;Bus lane" maps 12 to
					// "Bus lane", with the text kept untrimmed.
					if (split > 0) additionalInfo.put(Integer.parseInt(line.substring(0, split).trim()), line.substring(split + 1));
				}
			} catch (IOException | NumberFormatException e) {
			}
		}
		return additionalInfo.get(id);
	}
}
