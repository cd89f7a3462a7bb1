/*
 * Runs the main radar screen: it draws nearby tracked objects, a trail and a speed-coloured tail
 * around the current GPS position, and drives the GpsService, routing and speed-control modes from
 * on-screen buttons. Locations come in through the static updateLocation, which turns every track
 * point into an east/west and north/south offset from the current fix via computeOffset and then
 * redraws the static radarView. onCreate must run loadPreferences before setupViews, and
 * setupViews before applySpeedControl, because each step reads fields the one before it fills.
 * Static updates run only between onResume and onPause, and only once setupViews has created
 * radarView. Startup ends with checkRegistration, which walks a country, account and map-file
 * chain and re-enters itself through onActivityResult request code 1.
 */
package info.torvevan.droid;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import info.torvevan.droid.geometry.ScreenOffset;
import info.torvevan.droid.util.GeoMath;
import info.torvevan.droid.model.RouteBuilder;
import info.torvevan.droid.model.ScreenPoint;
import info.torvevan.droid.model.TrackPoint;
import info.torvevan.droid.rs.objects.RadarObject;
import info.torvevan.droid.service.GpsService;

import java.io.File;
import java.util.ArrayList;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import info.torvevan.bonuspack.routing.Road;

import org.osmdroid.util.GeoPoint;

public class SpeedometrActivity extends ActivityBase {

	// Debug
	private static final String TAG = SpeedometrActivity.class.getSimpleName();

	/**
	 * Created in setupViews and shared with the static methods, which return early while it is
	 * still null.
	 */
	static View radarView;
	/**
	 * Set in onPause and cleared in onResume, so location and scale updates are dropped while the
	 * screen is not in front.
	 */
	private static boolean paused = false;

	/**
	 * Changed through setScale; onCreate sets 7 when highZoom is on.
	 */
	static int scale = 5;
	/**
	 * One Path holding the trails of every track, emptied and rebuilt on each updateLocation call.
	 */
	static Path trailPath = new Path();
	protected static int noValueInt = -2;
	protected static int defaultIndex = -1;
	/**
	 * Loaded from colour resources in onCreate; updateLocation picks one of the five for each new
	 * tail point by speed band.
	 */
	static int speedColor1,speedColor2,speedColor3,speedColor4,speedColor5;

	String countryIso;
	String colorTheme;
	File mapFile;
	boolean bigKeys;
	boolean hudEnabled;
	boolean analogSpeedometer;
	boolean gpsServiceRunning;
	Menu optionsMenu;
	Bitmap speedSign60, speedSign70, speedSign80, speedSign90, speedSign100, speedSign110, speedSign120, speedSign130;
	/**
	 * Points at app.tracks from onCreate onward; updateLocation builds radar objects only while
	 * this is non-null and the service is bound.
	 */
	static SparseArray<TrackPoint> appTracks;
	SharedPreferences.OnSharedPreferenceChangeListener prefListener;
	Intent gpsIntent;
	/**
	 * onStart binds only while this is false, and onStop unbinds and clears it.
	 */
	static boolean serviceBound = false;
	int spareCounter;
	BroadcastReceiver intentReceiver;
	Typeface iconFont;
	static Location currentLocation;
	/**
	 * Time of the last back press, compared in onBackPressed against a 2000 ms window.
	 */
	private static long lastBackPressTime;
	static float speedKmh = 0.0f; // km/h
	static float speedMs = 0.0f; // m/s
	static GpsService gpsService;
	GoogleAnalyticsTracker tracker;
	int speedControlMode;
	int speedLimit;
	int oblRed, oblGreen, oblYellow;
	/**
	 * Screen origin added to every scaled trail offset in updateLocation.
	 */
	static float offsetY = 160, offsetX = 160;
	/**
	 * Multiplier applied after dividing an offset by scaleFactor.
	 */
	static float zoomScale = 1;
	/**
	 * Together with scaleFactor this sets the squared-distance cut-off for radar objects, and
	 * scaleFactor also divides trail offsets into screen units.
	 */
	static int radius = 155;
	static int scaleFactor = 5;
	/**
	 * Recreated in onCreate, then cleared and refilled on every location update, so it holds only
	 * objects inside the radar ring for the latest fix.
	 */
	static ArrayList<RadarObject> radarObjects;
	/**
	 * Cleared at the start of every requestRoute call.
	 */
	static public Road route;
	//bitmap
	Bitmap trailIconPlain, trailIcon1, trailIcon2, trailIcon3, trailIcon4, trailIcon5, trailIcon11, trailIcon20, trailIcon21, trailIcon22;
	Bitmap trailIcon100, trailIcon102, trailIcon103, trailIcon104, trailIcon105, trailIcon106;
	Bitmap speedSign0, speedSign10, speedSign20, speedSign30, speedSign40, speedSign50;
	//buttons
	private Button cityButton,noCityButton,highwayButton,endAllButton,speedControlButton;
	private Button backgroundButton,exitButton,hudButton,analogButton,homeButton,pointButton,settingsButton,addButton;
	private LinearLayout speedControlLayout;
	private int customColor1,customColor2,customColor3;
	private CountDownTimer orientationTimer;
	//button colors depending on theme
	int themeColor1,themeColor2,themeColor3;

	/**
	 * Newest point first and capped at 100 entries; this list and the two route lists below are
	 * saved in onSaveInstanceState and restored in onCreate under matching keys.
	 */
	static ArrayList<ScreenPoint> tailPoints = new ArrayList<ScreenPoint>();
	static ArrayList<ScreenPoint> routeHighPoints = new ArrayList<ScreenPoint>();
	static ArrayList<ScreenPoint> routeNodes = new ArrayList<ScreenPoint>();

	// preferences
	boolean radarIconsOn;
	SpeedometrActivity self;
	protected GeoPoint destination;
	boolean rotatedByMovement;
	boolean openOutApp;
	String rotatedSelect;
	String selectOutApp;
	String units;
	public File spDir;
	SharedPreferences prefs;
	PowerManager powerManager;
	PowerManager.WakeLock wakeLock;
	String password;
	boolean highZoom = false;
	int visibleRows = 4;
	private final double threeDegreesRad = 0.05235987755982988;
	private long lastFixTime = -1;
	float lastDistance = 0;
	/**
	 * The button flags below come from loadPreferences; setupViews hides a button when its flag is
	 * false.
	 */
	private boolean exitButtonOn = true;
	private boolean settingsButtonOn = true;
	private boolean hudButtonOn = true;
	private boolean analogButtonOn = true;
	private boolean homeButtonOn = true;
	private boolean pointButtonOn = true;
	private boolean backgroundButtonOn = true;
	private boolean addButtonOn = true;
	private boolean speedControlButtonOn = false;
	private boolean bgmToast = true;
	Account account = null;
	/**
	 * Field initialisers that hold this activity, used where an explicit Context or Activity is
	 * passed.
	 */
	Context context = this;
	ScreenOffset offset1 = new ScreenOffset();
	ScreenOffset offset2 = new ScreenOffset();
	RouteBuilder routeBuilder = new RouteBuilder();
	ArrayList pointList = new ArrayList();
	int pointCount = 0;
	Activity activity = this;
	int counter = 0;

	/**
	 * Builds a Location from only the latitude and longitude of the point, with a placeholder
	 * provider name; its altitude and other fields stay at their defaults.
	 */
	public static Location toLocation(GeoPoint geopoint) {
		Location location = new Location("dummyProvider");
		location.setLatitude(geopoint.getLatitude() );
		location.setLongitude(geopoint.getLongitude() );
		return location;
	}

	/**
	 * Splits the distance from current to poi into two legs: the north/south leg changes only the
	 * latitude, keeping the current longitude, and the east/west leg changes only the longitude at
	 * the current latitude. The distance helper leaves its result in element 0 of each array. Both
	 * legs come out unsigned, so the two checks below give them direction: a point to the north
	 * gets a negative z, which on screen means up, and a point to the west gets a negative x.
	 * Example: a poi 100 m north and 50 m east gives x = 50, z = -100, and y is the altitude
	 * difference.
	 */
	private static ScreenOffset computeOffset(Location poi, Location current) {

		float[] distanceNS = { 0 };
		GeoMath
				.distanceBetween(current.getLatitude(), current.getLongitude(), poi
						.getLatitude(), current.getLongitude(), distanceNS);

		float[] distanceEW = { 0 };
		GeoMath.distanceBetween(current.getLatitude(), current.getLongitude(), current
				.getLatitude(), poi.getLongitude(), distanceEW);

		double distanceALT = poi.getAltitude() - current.getAltitude();

		if (current.getLatitude() < poi.getLatitude()) {
			distanceNS[0] *= -1;
		}
		if (current.getLongitude() > poi.getLongitude()) {
			distanceEW[0] *= -1;
		}

		ScreenOffset offset = new ScreenOffset();
		offset.set(distanceEW[0], (float) distanceALT, distanceNS[0]);
		return offset;

	}

	/**
	 * Does nothing while paused or before setupViews; otherwise stores the new scale and asks the
	 * view to redraw.
	 */
	public static void setScale(int s) {
		if (paused || radarView == null)
			return;
		scale = s;
		radarView.invalidate();
	}

	/**
	 * Pins the activity to the orientation it currently shows. When the reported orientation
	 * disagrees with the rotation (landscape at 0 or 180 degrees, or portrait at 90 or 270), the
	 * device's natural orientation is taken as landscape and the first mapping is used; otherwise
	 * the usual portrait-natural mapping applies. Example: a portrait-natural phone at ROTATION_90
	 * is locked to LANDSCAPE, while a landscape-natural device at ROTATION_90 is locked to
	 * REVERSE_PORTRAIT.
	 */
	public static void lockOrientation(Activity activity) {
		Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		Configuration config = activity.getResources().getConfiguration();
		int rotation = display.getRotation();
		int orientation = config.orientation;
		if((orientation == Configuration.ORIENTATION_LANDSCAPE && (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)) ||
				(orientation == Configuration.ORIENTATION_PORTRAIT && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)))
			switch(rotation)
			{
			case Surface.ROTATION_0:
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case Surface.ROTATION_90:
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				break;     
			case Surface.ROTATION_180:
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				break;
			case Surface.ROTATION_270:
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			default:
				break;
			}
		else
			switch(rotation)
			{
			case Surface.ROTATION_0:
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case Surface.ROTATION_90:
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;     
			case Surface.ROTATION_180:
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				break;
			case Surface.ROTATION_270:
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				break;
			default:
				break;
			}
	}

	/**
	 * Called with each new fix. It stores the fix and speeds, rebuilds radarObjects and trailPath
	 * from every track, pushes a coloured tail point, re-projects all stored screen points against
	 * the new position and redraws. Ignored while paused, before radarView exists or when location
	 * is null.
	 */
	public static void updateLocation(Location location) {
		if (paused || radarView == null || location == null)
			return;

		trailPath.reset();
		currentLocation = location;
		// Speed arrives in m/s; multiplying by 3.6 gives km/h, so 25 m/s becomes 90 km/h.
		speedKmh = location.getSpeed() * 3.6f;
		speedMs = location.getSpeed();
		if (serviceBound && appTracks != null ) {
			radarObjects.clear();
			if (appTracks.size() > 0) {
				int max = app.tracks.size();
				for (int i = 0; i < max; i++) {
					TrackPoint track  = (TrackPoint) app.tracks.valueAt(i);
					// The radar marker uses only the entry looked up with get(0); entries without
					// it get no marker but can still add to the trail.
					if ( track.locations.get(0) != null) {
						ScreenOffset obj = computeOffset(track.locations.get(0),
								currentLocation);
						// Compares a squared length against radius² · 5 · scaleFactor. With radius
						// 155 and scaleFactor 5 that is 600625, so objects within 775 offset units
						// (the ring of the radar) are kept. x and z are the screen axes.
						if ((obj.x * obj.x + obj.z * obj.z) < (radius * radius * 5 * scaleFactor)) {
							// Copies the offset and the track's display data so the view can draw
							// the marker without going back to the track.
							RadarObject r = new RadarObject();
							r.set(obj, track.getName(), track.getDescription(), track.getType(), track.getIconId(), track.getColor(),
									(int) track.getBearing(), track.getSpeed(),track.getTime());
							radarObjects.add(r);
						}
					}

					// building trail path
					if ( track.locations.size() > 1) {
						int maxx = track.locations.size();
						for (int i2 = 0; i2 < maxx; i2++) {
							Location p = track.locations
									.valueAt(i2);
							if (p != null) {
								ScreenOffset o = computeOffset(p, currentLocation);
								// Offsets are divided by scaleFactor, zoomed, then shifted to the
								// origin: an east offset of 500 with scaleFactor 5 and zoomScale 1
								// lands at x = 500 / 5 * 1 + 160 = 260.
								float x = (o.x / scaleFactor) * zoomScale
										+ offsetX;
								float y =((o.z / scaleFactor) * zoomScale
										+ offsetY);
								if (i2 == 0)
									trailPath.moveTo(x, y);
								else
									trailPath.lineTo(x, y);
							}
						}
					}
				}
			}
		}

		ScreenPoint point = new ScreenPoint(currentLocation);
		// Speed bands in km/h: below 40, 40 to 60, 60 to 80, 80 to 110, and 110 or more. For
		// example 15 m/s is 54 km/h and gets speedColor2.
		if (currentLocation.getSpeed() * 3.6 < 40) {
			point.setIndex(speedColor1);
		} else if (currentLocation.getSpeed() * 3.6 < 60) {
			point.setIndex(speedColor2);
		} else if (currentLocation.getSpeed() * 3.6 < 80) {
			point.setIndex(speedColor3);
		} else if (currentLocation.getSpeed() * 3.6 < 110) {
			point.setIndex(speedColor4);
		} else {
			point.setIndex(speedColor5);
		}
		// New points go in at index 0. Since each call adds exactly one, removing index 100 once
		// keeps the list at no more than 100 points, dropping the oldest.
		tailPoints.add(0, point);
		if (tailPoints.size() > 100)
			tailPoints.remove(100);
		// Every stored tail and route point is refreshed against the new location, so their screen
		// positions follow the moving centre.
		for (ScreenPoint p : tailPoints) {
			p.updateFrom(currentLocation);
		}
		for (ScreenPoint p : routeHighPoints) {
			p.updateFrom(currentLocation);
		}
		for (ScreenPoint p : routeNodes) {
			p.updateFrom(currentLocation);
		}
		radarView.invalidate();
	}

	/**
	 * Requires prefs to be set first and fills the display, button and colour fields that
	 * setupViews reads. The defaults used when a key is missing match the blue theme and show all
	 * buttons except home, point and speed control. It ends by deriving speedLimit from the saved
	 * mode.
	 */
	final void loadPreferences() {  
		countryIso = prefs.getString("iso", "0");
		colorTheme = prefs.getString("ifColorThem", "blue");
		rotatedByMovement = prefs.getBoolean("rotated_by_movement", true);
		radarIconsOn = prefs.getBoolean("icons_on_radar_on_off", false);
		hudEnabled = prefs.getBoolean("hud_on_off", false);
		analogSpeedometer = prefs.getBoolean("analog_sp_on_off", true);
		openOutApp = prefs.getBoolean("out_app_start", false);
		selectOutApp = prefs.getString("select_out_app", "");
		rotatedSelect = prefs.getString("rotated_by_movement_select", "1");
		bigKeys = prefs.getBoolean("big_keys", false);
		units = prefs.getString("units", "0");
		bgmToast = prefs.getBoolean("bgm_toast", true);
		exitButtonOn = prefs.getBoolean("button_exit_on", true);
		settingsButtonOn = prefs.getBoolean("button_settings_on", true);
		hudButtonOn = prefs.getBoolean("button_HUD_on", true);
		analogButtonOn = prefs.getBoolean("button_analog_sp_on", true);
		homeButtonOn = prefs.getBoolean("button_go_to_home_on", false);
		pointButtonOn = prefs.getBoolean("button_go_to_point_on", false);
		backgroundButtonOn = prefs.getBoolean("button_background_on", true);
		addButtonOn = prefs.getBoolean("button_add_on", true);
		speedControlButtonOn = prefs.getBoolean("button_speed_control_on", false);
		customColor1 = prefs.getInt("color_1", 0xffcce8ff);
		customColor2 = prefs.getInt("color_2", 0xff0000ff);
		customColor3 = prefs.getInt("color_3", 0xff0000ff);
		speedControlMode = prefs.getInt("speed_control_mode", 0);
		loadSpeedLimit(speedControlMode);
	}  

	/**
	 * Refreshes speedLimit for the mode, sets the mode's icon glyph on the speed-control button
	 * and closes the mode panel. Modes 1 to 3 also show a toast that fills the speed_control_on
	 * format with the mode name and the limit; mode 0 shows none. A mode outside 0 to 3 leaves the
	 * glyph as it was. Requires setupViews to have run, since it uses the button and the layout.
	 */
	private void applySpeedControl(int mode) {
		String text;
		text = (String) context.getText(R.string.speed_control_on);

		String modeString = "";
		loadSpeedLimit(mode);
		switch (mode) {
		case 0:
			speedControlButton.setText("\ue05a");

			break;
		case 1:
			speedControlButton.setText("\ue053");
			modeString = (String) context.getText(R.string.speed_control_city);
			Toast.makeText(context, String.format(text, modeString, speedLimit), Toast.LENGTH_LONG).show();
			break;
		case 2:
			speedControlButton.setText("\ue054");
			modeString = (String) context.getText(R.string.speed_control_track);
			Toast.makeText(context, String.format(text, modeString, speedLimit), Toast.LENGTH_LONG).show();
			break;
		case 3:
			speedControlButton.setText("\ue055");
			modeString = (String) context.getText(R.string.speed_control_highway);
			Toast.makeText(context, String.format(text, modeString, speedLimit), Toast.LENGTH_LONG).show();
			break;
		}
		speedControlLayout.setVisibility(View.GONE);		
	}
	
	/**
	 * Chooses the three theme colours, inflates the layout, adds a new RadarView and styles each
	 * button with the icon font, theme colour and its own background drawable. An unknown theme
	 * name falls back to the same blue values that loadPreferences uses as custom defaults.
	 */
	final void setupViews() {
		int s = 1;
		
		if (colorTheme.equals("green")){themeColor1 = 0xffe6ffc9;themeColor2 = 0xff00ff00;themeColor3 = 0xff00ff00;}
		else if (colorTheme.equals("red")){themeColor1 = 0xffffd800;themeColor2 = 0xffd80000;themeColor3 = 0xffff0000;}
		else if (colorTheme.equals("white")){themeColor1 = 0xffffffff;themeColor2 = 0xff888888;themeColor3 = 0xff888888;}
		else if (colorTheme.equals("custom")){themeColor1 = customColor1;themeColor2 = customColor2;themeColor3 = customColor3;}
		else {themeColor1 = 0xffcce8ff;themeColor2 = 0xff0000ff;themeColor3 = 0xff0000ff;}
		
		setContentView(R.layout.speedometr);
		
		FrameLayout layout = (FrameLayout) findViewById(R.id.frameLayout1);
		radarView = new RadarView(this , activity);
		layout.addView(radarView);

		speedControlLayout = (LinearLayout) findViewById(R.id.linearLayoutSpeedControl);
		speedControlLayout.setVisibility(View.GONE);

		// With big keys the text size doubles: 20 becomes 40 for the toolbar buttons and 30
		// becomes 60 for the speed-mode buttons.
		if (bigKeys) s = 2;
		// вставка картинок
		Drawable homeD = activity.getResources().getDrawable(R.drawable.button_alfa);
		// Each button gets its own Drawable object, because an Android Drawable instance keeps a
		// callback to a single view.
		Drawable pointD = activity.getResources().getDrawable(R.drawable.button_alfa);
		Drawable analogD = activity.getResources().getDrawable(R.drawable.button_alfa);
		activity.getResources().getDrawable(R.drawable.button_alfa);
		Drawable endAllD = activity.getResources().getDrawable(R.drawable.button_alfa);
		Drawable highwayD = activity.getResources().getDrawable(R.drawable.button_alfa);
		Drawable noCityD = activity.getResources().getDrawable(R.drawable.button_alfa);
		Drawable cityD = activity.getResources().getDrawable(R.drawable.button_alfa);
		Drawable speedControlD = activity.getResources().getDrawable(R.drawable.button_alfa);
		Drawable addD = activity.getResources().getDrawable(R.drawable.button_alfa);
		Drawable settingsD = activity.getResources().getDrawable(R.drawable.button_alfa);
		Drawable hudD = activity.getResources().getDrawable(R.drawable.button_alfa);
		Drawable exitD = activity.getResources().getDrawable(R.drawable.button_alfa);
		Drawable backgroundD = activity.getResources().getDrawable(R.drawable.button_alfa);

		settingsButton = (Button) findViewById(R.id.button4);
		settingsButton.setTypeface(iconFont);
		settingsButton.setTextSize(20*s);
		settingsButton.setTextColor(themeColor2);
		settingsButton.setBackgroundDrawable(settingsD);
		if (!settingsButtonOn) settingsButton.setVisibility(View.GONE);
		
		hudButton = (Button) findViewById(R.id.button3);
		hudButton.setTypeface(iconFont);
		hudButton.setTextColor(themeColor2);
		hudButton.setTextSize(20*s);
		hudButton.setBackgroundDrawable(hudD);
		if (!hudButtonOn) hudButton.setVisibility(View.GONE);
		
		analogButton = (Button) findViewById(R.id.button_analog_sp_on_off_switch);
		analogButton.setTypeface(iconFont);
		analogButton.setTextColor(themeColor2);
		analogButton.setTextSize(20*s);
		analogButton.setBackgroundDrawable(analogD);
		if (!analogButtonOn) analogButton.setVisibility(View.GONE);
		
		homeButton = (Button) findViewById(R.id.button_go_to_home);
		homeButton.setTypeface(iconFont);
		homeButton.setTextColor(themeColor2);
		homeButton.setTextSize(20*s);
		homeButton.setBackgroundDrawable(homeD);
		if (!homeButtonOn) homeButton.setVisibility(View.GONE);
		
		pointButton = (Button) findViewById(R.id.button_go_to_point);
		pointButton.setTypeface(iconFont);
		pointButton.setTextColor(themeColor2);
		pointButton.setTextSize(20*s);
		pointButton.setBackgroundDrawable(pointD);
		if (!pointButtonOn) pointButton.setVisibility(View.GONE);
		
		exitButton = (Button) findViewById(R.id.button2);
		exitButton.setTypeface(iconFont);
		exitButton.setTextColor(themeColor2);
		exitButton.setTextSize(20*s);
		exitButton.setBackgroundDrawable(exitD);
		if (!exitButtonOn) exitButton.setVisibility(View.GONE);
		
		
		backgroundButton = (Button) findViewById(R.id.button1);
		backgroundButton.setTypeface(iconFont);
		backgroundButton.setTextColor(themeColor2);
		backgroundButton.setTextSize(20*s);
		backgroundButton.setBackgroundDrawable(backgroundD);
		if (!backgroundButtonOn) backgroundButton.setVisibility(View.GONE);
		
		addButton = (Button)findViewById(R.id.buttonadd1);
		addButton.setTypeface(iconFont);
		addButton.setTextSize(20*s);
		addButton.setTextColor(themeColor2);
		addButton.setBackgroundDrawable(addD);
		if (!addButtonOn) addButton.setVisibility(View.GONE);
		
		speedControlButton = (Button) findViewById(R.id.button_speed_control);
		speedControlButton.setTypeface(iconFont);
		speedControlButton.setTextSize(20*s);
		speedControlButton.setTextColor(themeColor2);
		speedControlButton.setBackgroundDrawable(speedControlD);
		if (!speedControlButtonOn) speedControlButton.setVisibility(View.GONE);
				
		// These four buttons sit in the speed-control panel, which starts hidden and is opened by
		// speed_control.
		cityButton = (Button) findViewById(R.id.button_city);
		cityButton.setTypeface(iconFont);
		cityButton.setTextSize(30*s);
		cityButton.setTextColor(themeColor2);
		cityButton.setBackgroundDrawable(cityD);
		noCityButton = (Button) findViewById(R.id.button_no_city);
		noCityButton.setTypeface(iconFont);
		noCityButton.setTextSize(30*s);
		noCityButton.setTextColor(themeColor2);
		noCityButton.setBackgroundDrawable(noCityD);
		highwayButton = (Button) findViewById(R.id.button_highway);
		highwayButton.setTypeface(iconFont);
		highwayButton.setTextSize(30*s);
		highwayButton.setTextColor(themeColor2);
		highwayButton.setBackgroundDrawable(highwayD);
		endAllButton = (Button) findViewById(R.id.button_end_all);
		endAllButton.setTypeface(iconFont);
		endAllButton.setTextSize(30*s);
		endAllButton.setTextColor(themeColor2);
		endAllButton.setBackgroundDrawable(endAllD);
	}

	/**
	 * Modes 1 to 3 read the saved limit for that mode, with defaults of 80, 110 and 130; mode 0
	 * means no limit, and any other mode leaves speedLimit unchanged.
	 */
	private void loadSpeedLimit(int mode) {
		switch (mode) {
		case 0:	speedLimit = 0; break;
		case 1: speedLimit = prefs.getInt("speed_control_city", 80); break;
		case 2: speedLimit = prefs.getInt("speed_control_no_city", 110); break;
		case 3: speedLimit = prefs.getInt("speed_control_highway", 130); break;
		}
	}

	/**
	 * Asks for every running service, since the cap is Integer.MAX_VALUE, and compares each class
	 * name with GpsService's fully qualified name. onCreate stores the answer in
	 * gpsServiceRunning.
	 */
	private boolean isGpsServiceRunning() {
		//  служба запущена?
		ActivityManager manager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("info.torvevan.droid.service.GpsService".equals(service.service
					.getClassName())) {
				return true;
			}
		}
		return false;
	}

	
	/**
	 * Runs the startup checks in order: a country chosen (the "0" default means none), then an
	 * account of this app's type, then a local map file for that country. A missing country or map
	 * opens a child with request code 1, and onActivityResult calls back here on both OK and
	 * cancel, so the chain repeats until every check passes. A missing account opens registration
	 * and finishes this screen.
	 */
	private void checkRegistration() {
		boolean flag = false;
		countryIso = prefs.getString("iso", "0");
		// The map file is spDir/<iso>.mc7.1, which DownloadFileDialog writes.
		mapFile = new File(spDir+"/"+ countryIso+".mc7.1");
		if ("0".equals(countryIso)) {
		startActivityForResult(
				new Intent(getBaseContext(), CountryList.class), 1);
		} else {
		AccountManager am = AccountManager.get(getApplicationContext());
		Account[] accounts = am.getAccountsByType("info.torvevan.droid");
		if (accounts.length > 0) {
			// When several accounts exist only the first is used, and its password is kept in the
			// password field.
			account = accounts[0];
			password = am.getPassword(account);
			flag = true;
		}
		
		if (flag == false) {
			// start activity for  authorization
			Intent intent = new Intent();
			intent.setClass(this, Reg1Activity.class);
			startActivity(intent);
			finish();
		} else if (!mapFile.exists() || mapFile.length()<9  ) {
			// если нет файла то запускаем загрузку 	
			Intent intent = new Intent();
			intent.setClass(this, DownloadFileDialog.class);
			startActivityForResult(intent, 1);
		}
	}
	}	

	
	/**
	 * Needs both a current fix and a destination; it then starts RouteTask with exactly two
	 * waypoints, start then destination. With no fix both toasts appear, the first from the
	 * location check and the second because fromPoint stayed null.
	 */
	private void requestRoute() {
		route = null;
		GeoPoint fromPoint = null;
		if (currentLocation != null) {
			fromPoint = new GeoPoint(currentLocation.getLatitude(), currentLocation.getLongitude() );
		} else {
			Toast.makeText(getBaseContext(),
					R.string.add_text_bed,
					Toast.LENGTH_SHORT).show();
		}
		if (fromPoint != null && destination != null) {
			ArrayList<GeoPoint> waypoints = new ArrayList<GeoPoint>(2);
			waypoints.add(fromPoint);
			waypoints.add(destination);
			new RouteTask(this, (byte) 0).execute(waypoints);
		} else {	
			Toast.makeText(getBaseContext(),
					R.string.GPS_is_disabled_short,
					Toast.LENGTH_SHORT).show();
		}
	}


	// Button actions 
	public static void test() {
		// Only writes a debug log line.
		Log.d("MCDTAG", "test: ok");
	}

	
	public void StartPresetings() {
		startActivity(new Intent(getBaseContext(),
				MainPrefActivity.class));
	}

	/**
	 * The View overload lets the layout's click handler reach the same preferences screen as the
	 * menu.
	 */
	public void StartPresetings(View view) {
		StartPresetings();
	}

    /**
     * Sends a broadcast with the GpsService action name and the integer extra task set to 5.
     */
    public void add_1 (View view){
    	// send Intent		
		Intent intent = new Intent("info.torvevan.droid.GpsService");
		intent.putExtra("task", 5);
		sendBroadcast(intent);	
    }
    
	/**
	 * Flips and saves the analog-speedometer setting; commit writes synchronously, and the
	 * registered preference listener is told about the change. Reapplying the current
	 * speed-control mode also hides the speed panel.
	 */
	public void analog_sp_on_off_switch(View view) {
		if (analogSpeedometer) analogSpeedometer = false;
		else analogSpeedometer = true;
		prefs.edit().putBoolean("analog_sp_on_off",	analogSpeedometer).commit();
		applySpeedControl(speedControlMode);
	}

	/**
	 * Starts GpsService as a started service so it keeps running after this activity finishes. If
	 * an outside app is configured it is launched by package name, and a package without a launch
	 * intent is skipped before this screen closes.
	 */
	public void buttonBGmode(View view) {
        startService(new Intent(this, GpsService.class));
	if(bgmToast)
	Toast.makeText(getBaseContext(), R.string.start_bgm,
			Toast.LENGTH_LONG).show();
	if (openOutApp && (!selectOutApp.equals(""))) {	
		Intent intent = getPackageManager().getLaunchIntentForPackage(selectOutApp);
		if (intent != null) {
		    startActivity(intent);}
	    } 		
	finish();
	}

	/**
	 * Stops the service and closes the screen; the binding made in onStart is released in onStop.
	 */
	public void buttonExit(View view) {
		stopService(new Intent(this, GpsService.class));
		Toast.makeText(getBaseContext(), R.string.stop_bgm,
				Toast.LENGTH_SHORT).show();
		finish();
	}

	public void buttonTrack(View view) {
		// Uses the static gpsService, so it expects the service connection to have set it.
		gpsService.toggleTrack();
	}

	/**
	 * Home is stored as two ints passed to the osmdroid GeoPoint int constructor, which takes
	 * microdegrees, so 55.75 degrees is stored as 55750000. A zero in either value counts as no
	 * home and opens the geocoder with request code 5.
	 */
	public void go_to_home(View view) {
		int lat = prefs.getInt("home_latitude", 0);
		int lon = prefs.getInt("home_longitude", 0);
		if ((lat == 0) || (lon == 0)) {
			startActivityForResult(new Intent(getBaseContext(),
					GcoderActivity.class), 5);
		} else {
			destination = new GeoPoint(lat, lon);
			requestRoute();

		}
	}

	/**
	 * Request code 7 makes onActivityResult route to the chosen point without saving it as home.
	 */
	public void go_to_point(View view) {
		startActivityForResult(new Intent(getBaseContext(),
				GcoderActivity.class), 7);
	}


	/**
	 * Flips and saves the HUD setting in the same way as the analog toggle.
	 */
	public void hud_on_off_switch(View view) {
		if (hudEnabled) hudEnabled = false; else hudEnabled = true;
		prefs.edit().putBoolean("hud_on_off", hudEnabled).commit();
		applySpeedControl(speedControlMode);
	}


	/**
	 * Code 1 comes from the country list or map download and always re-runs checkRegistration.
	 * Code 5 saves the geocoded home in prefs and routes to it, and code 7 only routes. Results
	 * for codes 5 and 7 other than RESULT_OK are ignored, and on OK data is read without a null
	 * check.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// возвращение
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// регистрация если нет регистрации то запускаем
			checkRegistration();
		}
		if (requestCode == 1 && resultCode == RESULT_CANCELED) {
			// регистрация если нет регистрации то запускаем
			checkRegistration();
		}
		// выбор дом
		if (requestCode == 5 && resultCode == RESULT_OK) {
			int latitude = data.getIntExtra("latitude", 0);
			int longitude = data.getIntExtra("longitude", 0);
			String title = data.getStringExtra("addressDisplayName");
			// если выбран дом, сохраняем его в настройках
			prefs.edit().putInt("home_latitude", latitude).commit();
			prefs.edit().putInt("home_longitude", longitude).commit();
			prefs.edit().putString("home_addressDisplayName", title).commit();

			destination = new GeoPoint(latitude, longitude);
			requestRoute();

		}
		// выбор точка
		if (requestCode == 7 && resultCode == RESULT_OK) {
			int latitude = data.getIntExtra("latitude", 0);
			int longitude = data.getIntExtra("longitude", 0);
			data.getStringExtra("addressDisplayName");
			destination = new GeoPoint(latitude, longitude);
			requestRoute();

		}
	}

	/**
	 * Exits only when two presses fall within 2000 ms, and also stops the service. Example: a
	 * press at 10000 ms shows the toast; a second press at 11500 ms passes because 12000 > 11500.
	 * The time is stored on every press, so the window restarts each time.
	 */
	@Override
	public void onBackPressed() {
		// if back pressed twice then exit
		if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
			super.onBackPressed();
			stopService(new Intent(this, GpsService.class));
		} else
			Toast.makeText(getBaseContext(), R.string.press_again_to_exit,
					Toast.LENGTH_SHORT).show();
		lastBackPressTime = System.currentTimeMillis();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The order matters: the icon font must exist before setupViews styles the buttons, prefs must
	 * be set before loadPreferences and the listener, and saved lists must be restored before any
	 * update uses them. The wake lock is created here but only acquired in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-00000000-0", this);
		tracker.trackEvent("Run", "Activity", "SpeedometrActivity", 0);

		appTracks = app.tracks;
		self = this;
		iconFont = Typeface.createFromAsset(getAssets(), "fonts/iconic_mc.ttf");
		spDir = getExternalFilesDir("spcam");
		// Map files are looked for in this directory by checkRegistration.
		if (!spDir.exists()) spDir.mkdirs();
		trailIcon1 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_1);
		trailIcon2 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_2);
		trailIcon3 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_3);
		trailIcon4 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_4);
		trailIcon5 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_5);
		trailIcon11 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_11);
		trailIcon20 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_20);
		trailIcon21 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_21);
		trailIcon22 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_22);
		trailIcon100 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_100);
		trailIcon102 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_102);
		trailIcon103 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_103);
		trailIcon104 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_104);
		trailIcon105 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_105);
		trailIcon106 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_106);
		speedSign0 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_101_0);
		speedSign10 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_101_10);
		speedSign20 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_101_20);
		speedSign30 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_101_30);
		speedSign40 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_101_40);
		speedSign50 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_101_50);
		speedSign60 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_101_60);
		speedSign70 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_101_70);
		speedSign80 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_101_80);
		speedSign90 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_101_90);
		speedSign100 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_101_100);
		speedSign110 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_101_110);
		speedSign120 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_101_120);
		speedSign130 = BitmapFactory.decodeResource(getResources(),R.drawable.tl_101_130);
		// регистрируем
		intentReceiver = new FilterReceiver(this);
		// Listens for the "info.torvevan.droid.IF" action. onDestroy unregisters it, and the two
		// must stay paired because unregisterReceiver throws for an unknown receiver.
		IntentFilter intentFilter = new IntentFilter("info.torvevan.droid.IF");
		registerReceiver(intentReceiver, intentFilter);



		if (highZoom)
			scale = 7;
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager
				.newWakeLock(PowerManager.FULL_WAKE_LOCK,
						"DoNotDimScreen");

		gpsIntent = new Intent(activity, GpsService.class);
		// Records whether GpsService was already running before this screen binds to it.
		gpsServiceRunning = isGpsServiceRunning();

		radarObjects = new ArrayList<RadarObject>();
		prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);
		new StartupTask(this);
		prefListener = new PrefChangeListener(this);
		prefs.registerOnSharedPreferenceChangeListener(prefListener);
		loadPreferences();
		// Replaces the static lists with the ones saved by onSaveInstanceState under the same
		// keys.
		if (savedInstanceState != null) {
			tailPoints = savedInstanceState.getParcelableArrayList("tailList");
			routeNodes = savedInstanceState
					.getParcelableArrayList("routeListNodes");
			routeHighPoints = savedInstanceState
					.getParcelableArrayList("routeListHigh");
		}
		setupViews();

		speedColor1 = getResources().getInteger(R.color.sp1def);
		speedColor2 = getResources().getInteger(R.color.sp2def);
		speedColor3 = getResources().getInteger(R.color.sp3def);
		speedColor4 = getResources().getInteger(R.color.sp4def);
		speedColor5 = getResources().getInteger(R.color.sp5def);
		
		oblRed = getResources().getInteger(R.color.oblRED);
		oblGreen = getResources().getInteger(R.color.oblGreen);
		oblYellow = getResources().getInteger(R.color.oblYellow);
		
		Log.v("TorvevanDroid","speed_control_mode "+ prefs.getInt("speed_control_mode", 0));
		// checkRegistration may open another screen or finish this one; applySpeedControl comes
		// after setupViews because it uses the speed buttons.
		checkRegistration();
		applySpeedControl(prefs.getInt("speed_control_mode", 0));
		// The orientation lock waits for OrientationTimer and is only offered from API level 8,
		// where Display.getRotation first appeared.
		if (prefs.getBoolean("orientation_of_the_screen_at_startup", false)
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO )
				orientationTimer = new OrientationTimer(this).start();
	}


	/**
	 * Item ids 1 and 2 are the ones onOptionsItemSelected checks.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		optionsMenu = menu;
		optionsMenu.add(1, 1, 1, R.string.set_preferences).setIcon(
				android.R.drawable.ic_menu_preferences);
		optionsMenu.add(1, 2, 2, R.string.exit).setIcon(
				android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}

	/**
	 * Releases the preference listener and the broadcast receiver that onCreate registered.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
		unregisterReceiver(intentReceiver);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1)
			StartPresetings();
		if (item.getItemId() == 2) {
			stopService(new Intent(this, GpsService.class));
			finish();
		}
		return true;
	}


	/**
	 * Setting paused stops the static updates. The wake lock is released and set to null so
	 * onResume builds a fresh one.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		Log.v("TorvevanDroid","onPause()");
		if(wakeLock!=null) {
			wakeLock.release();
			wakeLock=null;
		}
	}
	
	/**
	 * A FULL_WAKE_LOCK keeps the screen on and bright while this screen is in front. Reapplying
	 * the saved mode refreshes the button, and for modes 1 to 3 repeats the toast on every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		Log.v("TorvevanDroid","onResume()");
		if (wakeLock == null) {
			wakeLock = powerManager
					.newWakeLock(PowerManager.FULL_WAKE_LOCK,
							"DoNotDimScreen");
		}
		wakeLock.acquire();
		applySpeedControl(prefs.getInt("speed_control_mode", 0));
	}

	/**
	 * The three lists are put in under keys that onCreate reads back, so ScreenPoint must be
	 * Parcelable.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("tailList", tailPoints);
		outState.putParcelableArrayList("routeListNodes", routeNodes);
		outState.putParcelableArrayList("routeListHigh", routeHighPoints);
	}


	/**
	 * BIND_AUTO_CREATE creates the service if it is not already running.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.v("TorvevanDroid","onStart");
		if (!serviceBound) {
			bindService(new Intent(this, GpsService.class), gpsConnection,
					Context.BIND_AUTO_CREATE);
			Log.v("TorvevanDroid","bindGpsService");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.v("TorvevanDroid","onStop");
		if (serviceBound) {
			unbindService(gpsConnection);
			serviceBound = false;
			Log.v("TorvevanDroid","unBindGpsService");
		}
	}
	
	/**
	 * Uses request code 1 so the country result re-runs checkRegistration.
	 */
	public void openCountruDialog(View view) {
		startActivityForResult(new Intent(getBaseContext(), CountryList.class), 1);
	}

	/**
	 * applySpeedControl hides the panel again.
	 */
	public void speed_control(View view) {
		speedControlLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Maps each panel button to a mode: city 1, outside city 2, highway 3, end all 0. Only "end
	 * all" shows its own toast, because applySpeedControl shows none for mode 0. An unknown view
	 * id keeps the current mode, and the mode is saved before it is applied.
	 */
	public void speed_control_action(View view) {
		switch (view.getId()) {

		case R.id.button_city:
			speedControlMode = 1;
			break;
		case R.id.button_no_city:
			speedControlMode = 2;
			break;
		case R.id.button_highway:
			speedControlMode = 3;
			break;
		case R.id.button_end_all:
			speedControlMode = 0;
			Toast.makeText(context, R.string.speed_control_off, Toast.LENGTH_LONG).show();
			break;

		}
		prefs.edit().putInt("speed_control_mode", speedControlMode).commit();
		applySpeedControl(speedControlMode);		
	}
	
	
	/**
	 * Created when the activity object is constructed, so it already exists when onStart first
	 * binds.
	 */
	private ServiceConnection gpsConnection = new GpsServiceConnection(this);


}
