/*
 * Drives a radar screen: a map locked against user gestures that follows each GPS fix, with speed
 * camera markers, a trail of past positions, a heading layer and a speedometer drawn over it.
 * onCreate loads preferences, builds the map and its layers, then applies the saved HUD state,
 * which in turn lays out the buttons. onStart binds the GPS service, onStop unbinds it, and each
 * fix passed to updateLocation recentres and rotates the map and rebuilds the camera markers. Much
 * of the state is static, so it is shared by every instance of the activity and outlives a
 * recreated one. View handlers start or stop the GPS service, toggle the HUD and analog
 * speedometer modes (saving them to preferences), and pick a speed control state.
 */
package info.torvevan.mcd2.radar2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import info.torvevan.droid.MainPrefActivity;
import info.torvevan.droid.R;
import info.torvevan.droid.app;
import info.torvevan.droid.service.GpsListener;
import info.torvevan.droid.service.GpsService;
import info.torvevan.droid.service.TrackController;
import info.torvevan.droid.rs.objects.RadarObject;
import info.torvevan.droid.rs.radar2.SpeedometrView;
import info.torvevan.mcd2.android.MapActivity;
import info.torvevan.mcd2.android.graphics.MarkerFactory;
import info.torvevan.mcd2.core.MapPosition;
import info.torvevan.mcd2.layers.CityLayer;
import info.torvevan.mcd2.layers.marker.MapMarker;
import info.torvevan.mcd2.layers.marker.MarkerAnchor;
import info.torvevan.mcd2.layers.marker.RadarOverlay;
import info.torvevan.mcd2.layers.trail.TrailOverlay;
import info.torvevan.mcd2.layers.trail.TrailPoint;
import info.torvevan.mcd2.layers.tile.location.LocationLayer;
import info.torvevan.mcd2.layers.tile.vector.MapLayerHandle;
import info.torvevan.mcd2.layers.tile.vector.markers.MarkerLayer;
import info.torvevan.mcd2.map.MapController;
import info.torvevan.mcd2.theme.MapTheme;
import info.torvevan.mcd2.tiling.source.settings.MapSettings;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Map screen built on MapActivity; getController() and mapView come from that base class.
 */
public class RadarActivity extends MapActivity {

    public static final Logger log = Logger.getLogger(RadarActivity.class.getName());
    /**
     * Last fix accepted by updateLocation, meaning it arrived while not paused and was not null.
     */
    static Location lastLocation;

    /**
     * Kept in a field so onDestroy can unregister the same listener instance that onCreate
     * registered.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefListener;

    boolean started = false;

    /**
     * Set by onPause and cleared by onResume; updateLocation drops every fix while it is true.
     */
    static boolean paused = false;
    static int frameCount = 0;

    static Path trailPath = new Path();


    String countryIso;

    /**
     * Static and assigned in onCreate; updateLocation reads its position and viewport on every
     * fix.
     */
    private static MapController map;
    SpeedometerLayer speedometer;
    private static HeadingLayer headingLayer;
    CityLayer cityLayer;
    int defaultZoom = 4;

    // speed cameras kept by the application
    static SparseArray radarPoints;
    /**
     * Collects the camera markers; updateLocation adds every camera to it on each fix, and onPause
     * clears it.
     */
    private static RadarOverlay radarOverlay;

    private long lastFixTime = -1;

    private static TrailOverlay trailOverlay;

    protected static int pendingState = -2;
    protected static int currentState = -1;
    /**
     * Speed in km/h derived from the fix's m/s speed: 25 m/s times 3.6 gives 90 km/h.
     */
    private static float speedKmh = 0;
    static float speedMps = 0;

    /**
     * onStart binds only while this is false; onStop unbinds only while it is true and then resets
     * it.
     */
    static boolean gpsBound = false;
    static TrackController trackController = null;

    private int primaryColor;
    private int textColor;
    private int accentColor;
    boolean rotatedByMovement;
    float bearing = 0;
    private boolean iconsOnRadar;
    private boolean trailOnRadar;
    boolean outAppStart;
    String selectOutApp;
    String rotatedBySelect;

    static float viewWidth = 160, viewHeight = 160;
    static float scale = 1.0f;
    static int maxRadius = 155;

    /**
     * Button visibility flags; loadPrefs fills them and setupButtons reads them.
     */
    private boolean exitButtonOn = true;
    private boolean settingsButtonOn = true;
    private boolean hudButtonOn = true;
    private boolean analogButtonOn = true;
    private boolean goHomeButtonOn = true;
    private boolean goToPointButtonOn = true;
    private boolean backgroundButtonOn = true;
    private boolean addButtonOn = true;
    private boolean speedControlButtonOn = false;


    Typeface iconFont;
    private LinearLayout speedControlLayout;
    private Button speedControlButton;
    private boolean bgmToastOn = true;

    GoogleAnalyticsTracker tracker;
    boolean hudOn = false;
    boolean analogSpeedoOn = false;
    /**
     * Used as the Context for preferences and resources, and by setupButtons to load drawables.
     */
    Activity activity = this;


    /**
     * Preferences must be loaded before the layers are built, because iconsOnRadar decides whether
     * the radar overlay gets a default marker. The HUD state is applied last because it needs the
     * speedometer and rebuilds the buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speedometr2);
        Log.d("MCDTAG", "onCreate: activity");

        //google analytics
        tracker = GoogleAnalyticsTracker.getInstance();
        tracker.startNewSession("UA-XXXXXXXX-X", this);
        tracker.trackEvent("Run", "Activity", "RadarActivity", 0);
        // prefs has to be assigned here before loadPrefs, which reads every setting from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        loadPrefs();
        prefListener = new PrefsChangeListener(this);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);

        // Keeps a static reference to the application's camera list; updateLocation iterates
        // app.speedCameras directly.
        radarPoints = app.speedCameras;
        iconFont = Typeface.createFromAsset(getAssets(), "fonts/iconic_mc.ttf");
        map = getController();
        // With every gesture off, only updateLocation moves or turns the map.
        map.getEventLayer().disableRotation();
        map.getEventLayer().disableTilt();
        map.getEventLayer().disableMove();
        map.getEventLayer().disableZoom();
        // Start position used until the first fix; updateLocation keeps the current scale on every
        // fix, so the scale given here stays the zoom for all later fixes.
        map.setPosition(47.830982, 35.156775, 65536.0);
        map.getViewport().setTilt(0);

        MapSettings mapSettings = new MapSettings();

        MapLayerHandle mapLayersHandle = map.setBaseLayer(mapSettings);

        // iconsOnRadar is read only here, so changing that preference has no effect on the overlay
        // until onCreate runs again.
        MapMarker defaultMarker = iconsOnRadar
                ? MarkerFactory.createMarker(getResources().getDrawable(R.drawable.tl_1), MarkerAnchor.BOTTOM_CENTER)
                : null;
        radarOverlay = new RadarOverlay(map, defaultMarker);
        trailOverlay = new TrailOverlay(map);


        map.layers().add(new MarkerLayer(map, mapLayersHandle));
        map.layers().add(radarOverlay);
        map.layers().add(trailOverlay);
        map.layers().add(new LocationLayer(map, mapLayersHandle));
        speedometer = new SpeedometerLayer(
                map,
                (SpeedometrView) findViewById(R.id.SpeedometrView1));
        speedometer.analog_sp_on_off_switch(analogSpeedoOn);
        map.layers().add(speedometer);
        map.setTheme(MapTheme.MINIBLACK);

        cityLayer = new CityLayer(map);
        // Inserted at index 1 instead of appended, so it sits just after the first entry of the
        // layer list rather than above the overlays added here.
        map.layers().insert(1, cityLayer);
        headingLayer = new HeadingLayer(map);
        map.layers().add(headingLayer);
        // The heading starts at 0; updateLocation later sets it to minus the bearing of each fix.
        headingLayer.enable();
        headingLayer.start();
        headingLayer.setHeading(0);
        map.getViewport().setTilt(0);
        map.getViewport().setRotation(0);

        // keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Applies the saved HUD state, which also lays out every button through setupButtons.
        hud_on_off_switch(hudOn);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("MCDTAG", "onPause: ");
        // Null check covers a pause before onCreate has built the overlay; cameras come back on
        // the next accepted fix, since updateLocation adds all of them each time.
        if (radarOverlay != null) {
            radarOverlay.clear();
        }
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("MCDTAG", "onResume: ");

        // reload preferences
        loadPrefs();
        // Cleared only after preferences are reloaded, so the first fix accepted after a resume
        // already sees the new settings.
        paused = false;
        if (speedometer != null) {
            speedometer.refresh();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("MCDTAG", "onStart: ");
        // BIND_AUTO_CREATE creates the GPS service if it is not already running; the gpsBound
        // check avoids binding twice.
        if (!gpsBound) {
            Intent gpsIntent = new Intent(this, GpsService.class);
            bindService(gpsIntent, gpsConnection, Context.BIND_AUTO_CREATE);
            Log.d("MCDTAG", "bindGpsService");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.d("MCDTAG", "onStop: ");
        // Unbinds only if bound, because unbindService throws IllegalArgumentException for a
        // connection that is not bound.
        if (gpsBound) {
            unbindService(gpsConnection);
            gpsBound = false;
            Log.d("MCDTAG", "unBindGpsService");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in onCreate so the preference store no longer calls into
        // this finished activity.
        prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
    }


    /**
     * Reads every setting into fields, with a default for each missing key, e.g. no saved value
     * gives rotation by movement on and HUD off. Called from onCreate and again from onResume, so
     * changes made in the settings screen take effect when the user comes back.
     */
    final void loadPrefs() {
        Log.d("MCDTAG", "loadPrefs: ");
        countryIso = prefs.getString("Country_iso", "0");
        // Colors are loaded into the application object first and then copied, so textColor is
        // current before setupButtons uses it.
        app.loadColors();
        primaryColor = app.primaryColor;
        textColor = app.textColor;
        accentColor = app.accentColor;

        colorTheme = prefs.getString("ifColorThem", "blue");
        rotatedByMovement = prefs.getBoolean("rotated_by_movement", true);
        iconsOnRadar = prefs.getBoolean("icons_on_radar", true);
        trailOnRadar = prefs.getBoolean("trail_on_radar", true);
        hudOn = prefs.getBoolean("hud_on_off", false);
        analogSpeedoOn = prefs.getBoolean("analog_sp_on_off", true);


        outAppStart = prefs.getBoolean("out_app_start", false);
        selectOutApp = prefs.getString("select_out_app", "");

        rotatedBySelect = prefs.getString("rotated_by_movement_select", "1");

        bigKeys = prefs.getBoolean("big_keys", false);
        units = prefs.getString("units", "0");

        bgmToastOn = prefs.getBoolean("bgm_toast", true);

        exitButtonOn = prefs.getBoolean("button_exit_on", true);
        settingsButtonOn = prefs.getBoolean("button_settings_on", true);
        hudButtonOn = prefs.getBoolean("button_HUD_on", true);
        analogButtonOn = prefs.getBoolean("button_analog_sp_on", true);
        goHomeButtonOn = prefs.getBoolean("button_go_to_home_on", false);
        goToPointButtonOn = prefs.getBoolean("button_go_to_point_on", false);
        backgroundButtonOn = prefs.getBoolean("button_background_on", true);
        addButtonOn = prefs.getBoolean("button_add_on", true);
        speedControlButtonOn = prefs.getBoolean("button_speed_control_on", false);
    }


    SharedPreferences prefs;
    String colorTheme;
    boolean bigKeys;
    String units;
    /**
     * Styles and shows or hides every button from the flags that loadPrefs filled. Text size is a
     * base value times a multiplier: big_keys on gives 2, so the main buttons get 40 instead of 20
     * and the speed control choices 60 instead of 30. In HUD mode most buttons are hidden whatever
     * their own flags say.
     */
    final void setupButtons() {
        speedControlLayout = (LinearLayout) findViewById(R.id.linearLayoutSpeedControl);
        // The speed control choice panel starts hidden on every layout pass; speed_control shows
        // it and setSpeedLimitText hides it again.
        speedControlLayout.setVisibility(View.GONE);

        int size;
        if (bigKeys) {
            size = 2;
        } else size = 1;
        Drawable goHomeBackground = activity.getResources().getDrawable(R.drawable.button_alfa);
        Drawable goToPointBackground = activity.getResources().getDrawable(R.drawable.button_alfa);
        Drawable analogBackground = activity.getResources().getDrawable(R.drawable.button_alfa);
        activity.getResources().getDrawable(R.drawable.button_alfa);
        Drawable endAllBackground = activity.getResources().getDrawable(R.drawable.button_alfa);
        Drawable highwayBackground = activity.getResources().getDrawable(R.drawable.button_alfa);
        Drawable noCityBackground = activity.getResources().getDrawable(R.drawable.button_alfa);
        Drawable cityBackground = activity.getResources().getDrawable(R.drawable.button_alfa);
        Drawable speedControlBackground = activity.getResources().getDrawable(R.drawable.button_alfa);
        Drawable addBackground = activity.getResources().getDrawable(R.drawable.button_alfa);

        Drawable settingsBackground = activity.getResources().getDrawable(R.drawable.button_alfa);
        Drawable hudBackground = activity.getResources().getDrawable(R.drawable.button_alfa);
        Drawable exitBackground = activity.getResources().getDrawable(R.drawable.button_alfa);
        Drawable bgmBackground = activity.getResources().getDrawable(R.drawable.button_alfa);


        Button settingsButton = (Button) this.findViewById(R.id.button4);
        settingsButton.setTypeface(iconFont);
        settingsButton.setTextSize(size * 20);
        settingsButton.setTextColor(textColor);
        settingsButton.setBackgroundDrawable(settingsBackground);
        // Visible only when enabled in preferences and HUD mode is off.
        if (settingsButtonOn && !hudOn) {
            settingsButton.setVisibility(View.VISIBLE);
        } else {
            settingsButton.setVisibility(View.GONE);
        }

        Button hudButton = (Button) this.findViewById(R.id.button3);
        hudButton.setTypeface(iconFont);
        hudButton.setTextColor(textColor);
        hudButton.setTextSize(size * 20);
        hudButton.setBackgroundDrawable(hudBackground);

        // Hidden only when disabled in preferences and HUD mode is off, so in HUD mode this button
        // stays visible and the mode can still be toggled back.
        if (!hudButtonOn && !hudOn) {
            hudButton.setVisibility(View.GONE);
        } else {
            hudButton.setVisibility(View.VISIBLE);
        }

        Button analogButton = (Button) this.findViewById(R.id.button_analog_sp_on_off_switch);
        analogButton.setTypeface(iconFont);
        analogButton.setTextColor(textColor);
        analogButton.setTextSize(size * 20);
        analogButton.setBackgroundDrawable(analogBackground);

        if (analogButtonOn && !hudOn) {
            analogButton.setVisibility(View.VISIBLE);
        } else {
            analogButton.setVisibility(View.GONE);
        }

        Button goHomeButton = (Button) this.findViewById(R.id.button_go_to_home);
        goHomeButton.setTypeface(iconFont);
        goHomeButton.setTextColor(textColor);
        goHomeButton.setTextSize(size * 20);
        goHomeButton.setBackgroundDrawable(goHomeBackground);
        // Hidden in every case here, whatever goHomeButtonOn holds.
        goHomeButton.setVisibility(View.GONE);

        Button goToPointButton = (Button) this.findViewById(R.id.button_go_to_point);
        goToPointButton.setTypeface(iconFont);
        goToPointButton.setTextColor(textColor);
        goToPointButton.setTextSize(size * 20);
        goToPointButton.setBackgroundDrawable(goToPointBackground);
        // Hidden in every case here, whatever goToPointButtonOn holds.
        goToPointButton.setVisibility(View.GONE);

        Button exitButton = (Button) this.findViewById(R.id.button2);
        exitButton.setTypeface(iconFont);
        exitButton.setTextColor(textColor);
        exitButton.setTextSize(size * 20);
        exitButton.setBackgroundDrawable(exitBackground);

        // HUD mode does not affect this button; only its preference can hide it.
        if (!exitButtonOn) {
            exitButton.setVisibility(View.GONE);
        }

        Button bgmButton = (Button) this.findViewById(R.id.button1);
        bgmButton.setTypeface(iconFont);
        bgmButton.setTextColor(textColor);
        bgmButton.setTextSize(size * 20);
        bgmButton.setBackgroundDrawable(bgmBackground);
        if (backgroundButtonOn && !hudOn) {
            bgmButton.setVisibility(View.VISIBLE);
        } else {
            bgmButton.setVisibility(View.GONE);
        }


        Button addButton = (Button) this.findViewById(R.id.buttonadd1);
        addButton.setTypeface(iconFont);
        addButton.setTextSize(size * 20);
        addButton.setTextColor(textColor);
        addButton.setBackgroundDrawable(addBackground);

        if (addButtonOn && !hudOn) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }

        speedControlButton = (Button) this.findViewById(R.id.button_speed_control);
        speedControlButton.setTypeface(iconFont);
        speedControlButton.setTextSize(size * 20);
        speedControlButton.setTextColor(textColor);
        speedControlButton.setBackgroundDrawable(speedControlBackground);

        // Sets the glyph for the current speed control state; that call also hides the choice
        // panel.
        setSpeedLimitText(app.speedControl);
        if (speedControlButtonOn && !hudOn) {
            speedControlButton.setVisibility(View.VISIBLE);
        } else {
            speedControlButton.setVisibility(View.GONE);
        }
        // When speed control is not available, the button is hidden even if its preference and the
        // HUD state would show it.
        if (!app.speedControlAvailable) {
            speedControlButton.setVisibility(View.GONE);
        }

        Button cityButton = (Button) this.findViewById(R.id.button_city);

        cityButton.setTypeface(iconFont);
        cityButton.setTextSize(size * 30);
        cityButton.setTextColor(textColor);
        cityButton.setBackgroundDrawable(cityBackground);

        Button noCityButton = (Button) this.findViewById(R.id.button_no_city);
        noCityButton.setTypeface(iconFont);
        noCityButton.setTextSize(size * 30);
        noCityButton.setTextColor(textColor);
        noCityButton.setBackgroundDrawable(noCityBackground);

        Button highwayButton = (Button) this.findViewById(R.id.button_highway);
        highwayButton.setTypeface(iconFont);
        highwayButton.setTextSize(size * 30);
        highwayButton.setTextColor(textColor);
        highwayButton.setBackgroundDrawable(highwayBackground);

        Button endAllButton = (Button) this.findViewById(R.id.button_end_all);
        endAllButton.setTypeface(iconFont);
        endAllButton.setTextSize(size * 30);
        endAllButton.setTextColor(textColor);
        endAllButton.setBackgroundDrawable(endAllBackground);
    }

    ArrayList tailPoints = new ArrayList();

    static ArrayList tailList = new ArrayList();
    static ArrayList routeListHigh = new ArrayList();
    static ArrayList routeListNodes = new ArrayList();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Besides the window's state only the static lists are saved. Everything else is rebuilt
        // in onCreate or loadPrefs.
        outState.putParcelableArrayList("tailList", tailList);
        outState.putParcelableArrayList("routeListNodes", routeListNodes);
        outState.putParcelableArrayList("routeListHigh", routeListHigh);
    }

    /**
     * Static time of the last back press; it starts at 0, so the first press only shows the toast.
     */
    private static long back_pressed;

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit: a press at t then another at t+1500 goes back and stops
        // the GPS service, while one at t+2500 just shows the toast again. The timestamp is
        // updated after either branch.
        if (back_pressed + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
            Intent gpsIntent = new Intent(this, GpsService.class);
            stopService(gpsIntent);

        } else {
            Toast.makeText(getBaseContext(), R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
        }
        back_pressed = System.currentTimeMillis();
    }


    /**
     * Handles one fix: updates the speed, recentres and turns the map, rebuilds a marker for each
     * camera and extends the trail. Fixes that arrive while paused, and null fixes, are ignored.
     */
    public final void updateLocation(Location location) {
        if (paused || location == null)
            return;

        lastLocation = location;
        speedKmh = location.getSpeed() * 3.6f;
        speedMps = location.getSpeed();
        if (speedometer != null)
            speedometer.setSpeed(speedKmh);

        MapPosition pos = map.getMapPosition();
        // Tilt is read before setPosition and set again afterwards, so the map keeps the tilt it
        // had before the fix.
        float tmpTilt = pos.tilt;

        // Passing the current scale moves the map without changing the zoom.
        map.setPosition(location.getLatitude(), location.getLongitude(), pos.scale);
        // With rotated_by_movement on, the map turns by the negative bearing so the direction of
        // travel points up (a bearing of 90° gives a rotation of -90); with it off, north is up.
        map.getViewport().setRotation(rotatedByMovement ? 0 - location.getBearing() : 0);
        map.getViewport().setTilt(tmpTilt);

        // The heading layer gets minus the bearing even when rotation by movement is off.
        headingLayer.setHeading(0 - location.getBearing());

        //set markers for speed cameras

        final int radarPointsSize = app.speedCameras.size();

        // Every camera in the application's list gets a fresh marker on each fix and is added to
        // the overlay again.
        for (int i = 0; i < radarPointsSize; i++) {
            RadarObject radarPoint = app.speedCameras.valueAt(i);

            final Resources res = getResources();
            int type = radarPoint.getType();
            int speedLimit = radarPoint.getSpeedLimit();
            // Default icon for any type not matched below, e.g. type 7 keeps tl_106.
            int layerId = R.drawable.tl_106;
            if (type == 1)
                layerId = R.drawable.tl_1;
            if (type == 2)
                layerId = R.drawable.tl_2;
            if (type == 3)
                layerId = R.drawable.tl_3;
            if (type == 4)
                layerId = R.drawable.tl_4;
            if (type == 5)
                layerId = R.drawable.tl_5;
            if (type == 11)
                layerId = R.drawable.tl_11;

            if (type == 20)
                layerId = R.drawable.tl_20;
            if (type == 21)
                layerId = R.drawable.tl_21;
            if (type == 22)
                layerId = R.drawable.tl_22;

            if (type == 100)
                layerId = R.drawable.tl_100;
            if (type == 102)
                layerId = R.drawable.tl_102;
            if (type == 103)
                layerId = R.drawable.tl_103;
            if (type == 104)
                layerId = R.drawable.tl_104;
            if (type == 105)
                layerId = R.drawable.tl_105;
            if (type == 106)
                layerId = R.drawable.tl_106;

            // speed limit signs
            if (type == 101) {
                if (speedLimit == 10)
                    layerId = R.drawable.tl_101_10;
                if (speedLimit == 20)
                    layerId = R.drawable.tl_101_20;
                if (speedLimit == 30)
                    layerId = R.drawable.tl_101_30;
                if (speedLimit == 40)
                    layerId = R.drawable.tl_101_40;
                if (speedLimit == 50)
                    layerId = R.drawable.tl_101_50;
                if (speedLimit == 60)
                    layerId = R.drawable.tl_101_60;
                if (speedLimit == 70)
                    layerId = R.drawable.tl_101_70;
                if (speedLimit == 80)
                    layerId = R.drawable.tl_101_80;
                if (speedLimit == 90)
                    layerId = R.drawable.tl_101_90;
                if (speedLimit == 100)
                    layerId = R.drawable.tl_101_100;
                if (speedLimit == 110)
                    layerId = R.drawable.tl_101_110;
                if (speedLimit == 120)
                    layerId = R.drawable.tl_101_120;
                if (speedLimit == 130)
                    layerId = R.drawable.tl_101_130;
            }
            Drawable icon = res.getDrawable(layerId);
            MapMarker speedCameraMarker = MarkerFactory.createMarker(icon, MarkerAnchor.BOTTOM_CENTER);
            // Type 5 is anchored at the icon's centre instead of its bottom centre.
            if (radarPoint.getType() == 5) {
                speedCameraMarker = MarkerFactory.createMarker(icon, MarkerAnchor.CENTER);
            }

            radarPoint.setMarker(speedCameraMarker);

            // Type 4 also gets a second marker built from its own icon.
            if (radarPoint.getType() == 4) {
                Resources resources = getResources();

                Drawable secondIcon = resources.getDrawable(R.drawable.tl_4e);
                MapMarker secondMarker = MarkerFactory.createMarker(secondIcon, MarkerAnchor.BOTTOM_CENTER);
                radarPoint.setSecondMarker(secondMarker);
            }

            radarOverlay.addCamera(radarPoint);
        }


        if (trailOnRadar) {
            // lastLocation is the fix just stored above, so the trail point matches the map centre
            // and carries the speed in km/h.
            TrailPoint trailPoint = new TrailPoint(lastLocation.getLatitude(), lastLocation.getLongitude(), speedKmh);
            trailOverlay.addPoint(trailPoint);
        }
        // Called after all cameras and the trail point are added, so the overlay sees the whole
        // set for this fix.
        radarOverlay.update();

    }


    /**
     * Stops the GPS service before finishing, so no tracking continues after exit.
     */
    public void buttonExit(View view) {
        Intent gpsIntent = new Intent(this, GpsService.class);
        stopService(gpsIntent);

        Toast.makeText(getBaseContext(), R.string.stop_bgm, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Starts the GPS service as a started service, which keeps it alive after this activity
     * finishes and unbinds in onStop. It can then also launch another app chosen in preferences.
     */
    public void buttonBGmode(View view) {
        Intent gpsIntent = new Intent(this, GpsService.class);
        startService(gpsIntent);

        if (bgmToastOn) {
            Toast.makeText(getBaseContext(), R.string.start_bgm, Toast.LENGTH_LONG).show();
        }
        if (outAppStart) {
            // An empty package name means no app was chosen, so nothing is launched.
            if (!selectOutApp.equals("")) {
                Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(selectOutApp);
                if (LaunchIntent != null) {
                    startActivity(LaunchIntent);//null pointer check in case package name was not found
                }
            }
        }
        finish();
    }

    /**
     * Sends a broadcast whose action names the GPS service, with the extra task set to 5; the
     * activity does not wait for a reply.
     */
    public void add_1(View view) {
        final Intent intent = new Intent("info.torvevan.droid.GpsService");
        intent.putExtra("task", 5);
        sendBroadcast(intent);

    }


    public void buttonTrack(View view) {
        // trackController is static and starts null, so it must be assigned before this handler is
        // used.
        trackController.toggle();
    }


    /**
     * Connection to the GPS service, passed to bindService()
     */
    private ServiceConnection gpsConnection = new GpsServiceConnection(this);

    /**
     * Listener built around this activity and created with it.
     */
    GpsListener gpsListener = new RadarServiceListener(this);

    /**
     * Click handler form; it delegates to the overload without arguments, which opens the settings
     * screen.
     */
    public void StartPresetings(View view) {
        StartPresetings();
    }


    public void StartPresetings() {
        Intent preferenceIntenet = new Intent(getBaseContext(), MainPrefActivity.class);
        startActivity(preferenceIntenet);
    }


    /**
     * Context used for the toasts shown by the HUD and speed control handlers.
     */
    Context context = this;

    /**
     * Flips HUD mode, saves it with commit so the stored value is written before returning, and
     * then applies it.
     */
    public void hud_on_off_switch(View view) {
        hudOn = !hudOn;
        prefs.edit().putBoolean("hud_on_off", hudOn).commit();
        hud_on_off_switch(hudOn);
    }

    /**
     * Puts the speedometer into or out of HUD mode, hides the map view while HUD is on, and lays
     * out the buttons again so the HUD visibility rules take effect. The alert toast is shown only
     * when turning HUD on.
     */
    public void hud_on_off_switch(boolean newState) {
        speedometer.hud_on_off_switch(newState);
        if (newState) {
            mapView.setVisibility(View.INVISIBLE);
        } else {
            mapView.setVisibility(View.VISIBLE);
        }
        setupButtons();
        if (newState) {
            Toast.makeText(context, R.string.HUD_alert, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Flips the analog speedometer setting, saves it, and passes the new state to the speedometer.
     */
    public void analog_sp_on_off_switch(View view) {
        analogSpeedoOn = !analogSpeedoOn;
        prefs.edit().putBoolean("analog_sp_on_off", analogSpeedoOn).commit();
        speedometer.analog_sp_on_off_switch(analogSpeedoOn);
    }

    /**
     * Opens the panel of speed control choices; picking one calls speed_control_action.
     */
    public void speed_control(View view) {
        speedControlLayout.setVisibility(View.VISIBLE);
    }

    /**
     * City sets state 1, no city 2, highway 3, and end all sets 0 with a toast; any other view id
     * is ignored.
     */
    public void speed_control_action(View view) {
        switch (view.getId()) {
            case R.id.button_city:
                app.setSpeedControl(1);
                break;
            case R.id.button_no_city:
                app.setSpeedControl(2);
                break;
            case R.id.button_highway:
                app.setSpeedControl(3);
                break;
            case R.id.button_end_all:
                app.setSpeedControl(0);
                Toast.makeText(context, R.string.speed_control_off, Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Shows one icon font glyph for each state from 0 to 3; any other value leaves the text
     * unchanged. The choice panel is hidden in every case.
     */
    public final void setSpeedLimitText(int speedLimitState) {
        switch (speedLimitState){
            case 0:
                speedControlButton.setText("\ue05a");
                break;
            case 1:
                speedControlButton.setText("\ue053");
                break;
            case 2:
                speedControlButton.setText("\ue054");
                break;
            case 3:
                speedControlButton.setText("\ue055");
                break;
        }
        speedControlLayout.setVisibility(View.GONE);
    }
}
