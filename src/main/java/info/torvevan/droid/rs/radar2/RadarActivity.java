/*
 * Radar screen. onCreate locks the map controls, stacks tile, sections, marker, trail, direction,
 * speedometer, label, needle and compass layers on the map, and registers preference and broadcast
 * listeners. onStart and onStop bind and unbind GpsService. Each location passed to updateLocation
 * recenters the map and turns the view, compass and needle opposite the bearing. It also rebuilds
 * the marker symbols and extends the trail. Settings read by loadPreferences decide which buttons
 * setupButtons shows, and HUD mode hides the map and most buttons. Many fields are static, so they
 * outlive and are shared by activity instances.
 */
package info.torvevan.droid.rs.radar2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import info.torvevan.droid.MainPrefActivity;
import info.torvevan.droid.MiTextView;
import info.torvevan.droid.R;
import info.torvevan.droid.app;
import info.torvevan.droid.rs.android.MapActivity;
import info.torvevan.droid.rs.android.graphics.SymbolFactory;
import info.torvevan.droid.rs.core.MapPosition;
import info.torvevan.droid.rs.layers.LabelLayer;
import info.torvevan.droid.rs.layers.marker.Anchor;
import info.torvevan.droid.rs.layers.marker.MarkerLayer;
import info.torvevan.droid.rs.layers.marker.MarkerSymbol;
import info.torvevan.droid.rs.layers.tile.direction.DirectionLayer;
import info.torvevan.droid.rs.layers.tile.vector.TileLayer;
import info.torvevan.droid.rs.layers.tile.vector.sections.SectionsLayer;
import info.torvevan.droid.rs.layers.trail.TrailLayer;
import info.torvevan.droid.rs.layers.trail.TrailPoint;
import info.torvevan.droid.rs.map.Map;
import info.torvevan.droid.rs.objects.RadarObject;
import info.torvevan.droid.rs.theme.MapTheme;
import info.torvevan.droid.rs.tiling.source.radar.RadarTileSource;
import info.torvevan.droid.service.GpsService;
import info.torvevan.droid.service.GpsServiceCallback;
import info.torvevan.droid.service.TrackControl;
import info.torvevan.droid.widgets.BaseTypeView;
import informers.BatteryInformer;
import informers.ClockInformer;
import informers.SatelliteInformer;

import java.util.ArrayList;

public class RadarActivity extends MapActivity {

	/**
	 * Set by onPause and cleared by onResume; while it is true, updateLocation ignores every fix.
	 */
	static boolean paused = false;
	static int frameCount = 0;
	static Path trailPath = new Path();
	protected static int unsetIndex = -2;
	protected static int noneIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById below, or lookups for the speedometer
		// view, panels and buttons return null.
		setContentView(R.layout.ac_radar);

		// Used later by onStart, onStop and the info panels to bind the service and build views.
		context = this;

		// Google Analytics Tracking
		tracker = GoogleAnalyticsTracker.getInstance();
		// Starts an analytics session tied to this activity and records a single run event.
		tracker.startNewSession("UA-00000000-0", this);
		tracker.trackEvent("Run", "Activity", "RadarActivity", 77);

		Window window = getWindow();
		// Keeps the display on while this window is shown.
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// prefs must be assigned before loadPreferences, which reads every setting from it.
		// activity already equals this here because field initializers run before onCreate.
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// The restored HUD state is applied at the end of onCreate by hud_on_off_switch.
		app.hudOn = prefs.getBoolean("hud_on_off", false);

		// Loads iconsOnRadar and analogSpeedOn before they choose the location symbol and the
		// speedometer mode below.
		loadPreferences();

		// Shared marker collection that updateLocation walks on every fix.
		markers = app.getMarkers();

		blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
		prefListener = new PreferenceListener(this);
		// Registered here and unregistered in onDestroy.
		prefs.registerOnSharedPreferenceChangeListener(prefListener);

		// Every button styled in setupButtons uses this font, so it must load before
		// hud_on_off_switch triggers setupButtons.
		iconFont = Typeface.createFromAsset(getAssets(), "fonts/iconic_mc.ttf");

		renderer = getMap();

		// Gestures cannot move, rotate, tilt or zoom the map; only updateLocation repositions it.
		renderer.getControls().disableMove();
		renderer.getControls().disableRotation();
		renderer.getControls().disableTilt();
		renderer.getControls().disableZoom();

		// The third argument is the map scale, and updateLocation keeps it by reusing
		// position.scale for each fix.
		renderer.setMapPosition(47.830982, 35.156775, 65536);
		renderer.getViewport().setTilt(0);

		RadarTileSource tiles = new RadarTileSource();

		// The returned base layer is passed on to the sections and direction layers below.
		TileLayer textureLayer = renderer.setBaseMap(
				tiles);
		MarkerSymbol loc = null;
		// When icons_on_radar is off, the marker layer gets a null default symbol.
		if(iconsOnRadar)
			loc = SymbolFactory.fromDrawable(getResources().getDrawable(R.drawable.location), Anchor.CENTER);
		markerLayer = new MarkerLayer(renderer, loc );
		trailLayer = new TrailLayer(renderer);

		SectionsLayer sectionsLayer = new SectionsLayer(renderer, textureLayer);
		renderer.layers().add(sectionsLayer);

		renderer.layers().add(markerLayer);
		renderer.layers().add(trailLayer);

		DirectionLayer directionLayer = new DirectionLayer(renderer, textureLayer);
		renderer.layers().add(directionLayer);

		speedometer = new SpeedometerLayer(renderer, (SpeedometrView) findViewById(R.id.sp));
		// Applies the analog speedometer setting read by loadPreferences.
		speedometer.analog_sp_on_off_switch(analogSpeedOn);
		renderer.layers().add(speedometer);

		speedText = (MiTextView) findViewById(R.id.SpeedText);
		speedText.setTextColor(speedTextColor);

		Animation anim = new AlphaAnimation(0.1f, 1.0f);
		anim.setDuration(700);
		anim.setStartOffset(20);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);

		renderer.setTheme(MapTheme.MINIBLACK);

		labelLayer = new LabelLayer(renderer);

		// Inserted at index 1 instead of appended, so only the entry at index 0 comes before it in
		// the layer list.
		renderer.layers().addAt(1, labelLayer);

		needleLayer = new NeedleLayer(renderer);
		renderer.layers().add(needleLayer);
		needleLayer.enable();
		needleLayer.update();
		// Starts at bearing 0 to match the unrotated viewport set below; updateLocation later
		// feeds it the negated GPS bearing.
		needleLayer.setBearing(0);

		compassLayer = new CompassLayer(renderer);
		renderer.layers().add(compassLayer);
		compassLayer.enable();
		compassLayer.update();
		compassLayer.setBearing(0);

		renderer.getViewport().setTilt(0);
		renderer.getViewport().setRotation(0);

		// Must run after speedometer, mapView and iconFont exist, because it switches the
		// speedometer and calls setupButtons.
		hud_on_off_switch(app.hudOn);

		receiver = new RadarReceiver(this);
		IntentFilter intentFilter = new IntentFilter("info.torvevan.droid.IF");
		// Unregistered in onDestroy.
		registerReceiver(receiver, intentFilter);

		// Starts the orientation timer only when the setting is on and the device runs API level 8
		// or higher.
		if (prefs.getBoolean("orientation_of_the_screen_at_startup", false)
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			orientationTimer = new OrientationTimer(this).start();
		}

		setupInfoPanels();
	}

	@Override
	protected void onPause() {

		super.onPause();

		if (markerLayer != null) {

			// Only the marker layer is paused; other layers are left as they are.
			markerLayer.onPause();

		}

		paused = true;

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rereads settings that may have changed while another screen, such as the one opened by
		// StartPresetings, was in front.
		loadPreferences();

		paused = false;

		if (speedometer != null) {
			speedometer.update();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// serviceBound is static, so a binding recorded by an earlier instance also skips this
		// bind.
		if (!serviceBound) {
			Intent gpsService = new Intent(this, GpsService.class);
			// BIND_AUTO_CREATE starts GpsService if it is not already running.
			context.bindService(gpsService, serviceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// If unbinding throws, the exception is ignored and serviceBound stays true.
		if (serviceBound && serviceConnection != null && context != null) {
			try {
				context.unbindService(serviceConnection);
				serviceBound = false;
			} catch (RuntimeException e) {
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the listener and receiver registrations made in onCreate.
		prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
		unregisterReceiver(receiver);
	}

	final void loadPreferences() {
		// Map Settings
		isoValue = prefs.getString("iso", "0");

		// Must run before the color fields are copied from app below.
		app.loadColors();

		speedTextColor = app.textColor;
		buttonColor = app.buttonColor;
		accentColor = app.accentColor;
		colorTheme = prefs.getString("ifColorThem", "blue");

		// Radar Settings
		iconsOnRadar = prefs.getBoolean("icons_on_radar", true);
		trailOnRadar = prefs.getBoolean("trail_on_radar", true);
		analogSpeedOn = prefs.getBoolean("analog_sp_on_off", true);
		outAppStart = prefs.getBoolean("out_app_start", false);
		selectOutApp = prefs.getString("select_out_app", "");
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
		addSectionsButtonOn = prefs.getBoolean("button_add_sections_on", true);
		speedControlButtonOn = prefs.getBoolean("button_speed_control_on",
				false);

	}

	/**
	 * Rebuilds both info panels from four display settings. Only the satellite view is kept in a
	 * field.
	 */
	final void setupInfoPanels() {

		boolean infoBaseType = prefs.getBoolean("info_basetype", true);

		boolean infoClock = prefs.getBoolean("info_clock", true);

		// Despite its name, infoTimer reads the battery setting and controls the battery informer.
		boolean infoTimer = prefs.getBoolean("info_battery_charge", true);

		boolean infoSat = prefs.getBoolean("info_number_of_satellites", true);

		LinearLayout cp1 = (LinearLayout) findViewById(R.id.center_panel_1);
		LinearLayout cp2 = (LinearLayout) findViewById(R.id.center_panel_2);

		// Both panels are cleared first, so calling this again does not stack duplicate views.
		cp1.removeAllViews();
		cp2.removeAllViews();

		if (infoBaseType) {
			cp1.addView(new BaseTypeView(
					context));
		}
		if (infoClock) {
			cp2.addView(new ClockInformer(context));
		}
		if (infoTimer) {
			cp2.addView(new BatteryInformer(context));
		}
		if (infoSat) {
			satellitesView = new SatelliteInformer(context);
			cp2.addView(satellitesView);
		}

	}

	/**
	 * Styles every button from the settings fields and app.hudOn and sets its visibility. It runs
	 * again on each HUD switch, so visibility always reflects the current mode.
	 */
	final void setupButtons() {
		int btnSF = 1; // Button size scale factor
		speedPanel = (LinearLayout) findViewById(R.id.speed_panel);
		// The speed panel starts hidden each time; speed_control opens it.
		speedPanel.setVisibility(View.GONE);

		// Large keys double every text size, e.g. 20 becomes 40 for the main buttons and 30
		// becomes 60 for the speed panel.
		btnSF = bigKeys ? 2 : btnSF;

		Drawable gHomeBtn = activity.getResources().getDrawable(
				R.drawable.button);
		Drawable gToPointBtn = activity.getResources().getDrawable(
				R.drawable.button);
		Drawable circlBtn = activity.getResources().getDrawable(
				R.drawable.button);
		activity.getResources().getDrawable(
				R.drawable.button);
		Drawable farBtn = activity.getResources().getDrawable(
				R.drawable.button);
		Drawable midBtn = activity.getResources().getDrawable(
				R.drawable.button);
		Drawable nearBtn = activity.getResources().getDrawable(
				R.drawable.button);
		Drawable rootBtn = activity.getResources().getDrawable(
				R.drawable.button);
		Drawable speBtn = activity.getResources().getDrawable(
				R.drawable.button);
		Drawable addBtn = activity.getResources().getDrawable(
				R.drawable.button);
		Drawable menuBtn = activity.getResources().getDrawable(
				R.drawable.button);
		Drawable triangleBtn = activity.getResources().getDrawable(
				R.drawable.button);
		Drawable exitBtn = activity.getResources().getDrawable(
				R.drawable.button);
		Drawable bgmBtn = activity.getResources().getDrawable(
				R.drawable.button);

		Button mButton = (Button) findViewById(R.id.menu_btn);
		mButton.setTypeface(iconFont);
		mButton.setTextSize(20 * btnSF);
		mButton.setTextColor(buttonColor);
		mButton.setBackgroundDrawable(menuBtn);
		// Like most buttons here, it is shown only when its setting is on and HUD mode is off.
		if (settingsButtonOn && !app.hudOn)
			mButton.setVisibility(View.VISIBLE);
		else
			mButton.setVisibility(View.GONE);

		Button eButton = (Button) findViewById(R.id.btnExit);
		eButton.setTypeface(iconFont);
		eButton.setTextColor(buttonColor);
		eButton.setTextSize(20 * btnSF);
		eButton.setBackgroundDrawable(exitBtn);
		// This button is only ever hidden here, never made visible, and HUD mode does not affect
		// it.
		if (!exitButtonOn)
			eButton.setVisibility(View.GONE);

		Button hButton = (Button) findViewById(R.id.hud_on_off);
		hButton.setTypeface(iconFont);
		hButton.setTextColor(buttonColor);
		hButton.setTextSize(20 * btnSF);
		hButton.setBackgroundDrawable(triangleBtn);
		// This button is hidden only when its setting is off and HUD is off. In HUD mode it stays
		// visible, so the HUD can always be switched back off.
		if (!hudButtonOn && !app.hudOn)
			hButton.setVisibility(View.GONE);
		else
			hButton.setVisibility(View.VISIBLE);

		Button sp_on_off = (Button) findViewById(R.id.sp_on_off);
		sp_on_off.setTypeface(iconFont);
		sp_on_off.setTextColor(buttonColor);
		sp_on_off.setTextSize(20 * btnSF);
		sp_on_off.setBackgroundDrawable(circlBtn);
		if (analogButtonOn && !app.hudOn)
			sp_on_off.setVisibility(View.VISIBLE);
		else
			sp_on_off.setVisibility(View.GONE);

		Button goHomeButton = (Button) findViewById(R.id.go_home);
		goHomeButton.setTypeface(iconFont);
		goHomeButton.setTextColor(buttonColor);
		goHomeButton.setTextSize(20 * btnSF);
		goHomeButton.setBackgroundDrawable(gHomeBtn);
		goHomeButton.setVisibility(View.GONE);

		Button goToPointButton = (Button) findViewById(R.id.go_to_point);
		goToPointButton.setTypeface(iconFont);
		goToPointButton.setTextColor(buttonColor);
		goToPointButton.setTextSize(20 * btnSF);
		goToPointButton.setBackgroundDrawable(gToPointBtn);
		goToPointButton.setVisibility(View.GONE);

		// Start the background mode button
		Button btnSout1 = (Button) findViewById(R.id.btn_out_1);
		btnSout1.setTypeface(iconFont);
		btnSout1.setTextColor(buttonColor);
		btnSout1.setTextSize(20 * btnSF);
		btnSout1.setBackgroundDrawable(bgmBtn);
		if (backgroundButtonOn && !app.hudOn)
			btnSout1.setVisibility(View.VISIBLE);
		else
			btnSout1.setVisibility(View.GONE);

		// Start the add point
		Button btnSout2 = (Button) findViewById(R.id.btn_out_2);
		btnSout2.setTypeface(iconFont);
		btnSout2.setTextSize(20 * btnSF);
		btnSout2.setTextColor(buttonColor);
		btnSout2.setBackgroundDrawable(addBtn);
		if (addButtonOn && !app.hudOn)
			btnSout2.setVisibility(View.VISIBLE);
		else
			btnSout2.setVisibility(View.GONE);

		// Button records
		Button btnRecords = (Button) findViewById(R.id.btn_records);
		btnRecords.setTypeface(iconFont);
		btnRecords.setTextSize(20 * btnSF);
		btnRecords.setTextColor(buttonColor);
		btnRecords.setBackgroundDrawable(activity.getResources().getDrawable(
				R.drawable.button));
		if (addSectionsButtonOn && !app.hudOn)
			btnRecords.setVisibility(View.VISIBLE);
		else
			btnRecords.setVisibility(View.GONE);

		// Speed control
		speedControlButton = (Button) findViewById(R.id.speed_remember);
		speedControlButton.setTypeface(iconFont);
		speedControlButton.setTextSize(20 * btnSF);
		speedControlButton.setTextColor(buttonColor);
		speedControlButton.setBackgroundDrawable(speBtn);
		// speedPanel must already be assigned, because setSpeedLabel hides it.
		setSpeedLabel(app.speedControlMode);
		if (speedControlButtonOn && !app.hudOn)
			speedControlButton.setVisibility(View.VISIBLE);
		else
			speedControlButton.setVisibility(View.GONE);

		// When speed control is unavailable, the button is hidden whatever the setting says.
		if (!app.speedControlAvailable) {
			speedControlButton.setVisibility(View.GONE);
		}

		// Now setup the speed control panel

		Button root = (Button) findViewById(R.id.speed_root);
		root.setTypeface(iconFont);
		root.setTextSize(30 * btnSF);
		root.setTextColor(buttonColor);
		root.setBackgroundDrawable(rootBtn);

		Button near = (Button) findViewById(R.id.speed_near);
		near.setTypeface(iconFont);
		near.setTextSize(30 * btnSF);
		near.setTextColor(buttonColor);
		near.setBackgroundDrawable(nearBtn);

		Button mid = (Button) findViewById(R.id.speed_mid);
		mid.setTypeface(iconFont);
		mid.setTextSize(30 * btnSF);
		mid.setTextColor(buttonColor);
		mid.setBackgroundDrawable(midBtn);

		Button far = (Button) findViewById(R.id.speed_far);
		far.setTypeface(iconFont);
		far.setTextSize(30 * btnSF);
		far.setTextColor(buttonColor);
		far.setBackgroundDrawable(farBtn);

	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
	}

	/**
	 * Static, so the two-second window carries across activity instances.
	 */
	private static long lastBackPressTime;

	@Override
	public void onBackPressed() {
		// Example: a press at 10000 ms shows the toast. A second press at 11500 ms passes, since
		// 12000 > 11500, so the screen closes and GpsService stops. A press at 12500 ms would only
		// show the toast again.
		if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
			super.onBackPressed();
			stopService(new Intent(this, GpsService.class));
		} else {
			Toast.makeText(getBaseContext(),
					R.string.you_are_not_going_away_msg, Toast.LENGTH_SHORT)
					.show();
		}

		// Updated on every press, including the one that exits.
		lastBackPressTime = System.currentTimeMillis();
	}

	public final void updateLocation(Location loc) {
		// Fixes arriving while paused are dropped, not queued.
		if (paused)
			return;

		if (loc == null) {
			return;
		}

		// Stored statically, so the latest fix outlives this activity instance.
		lastLocation = loc;

		// Converts the GPS speed from m/s to km/h, e.g. 10 m/s becomes 36 km/h.
		speedKmh = loc.getSpeed() * kmhFactor;

		
		speedMs =  loc.getSpeed();
		if(speedometer != null){
			speedometer.setSpeed(speedKmh);
		}
	
		MapPosition position = renderer.getMapPosition();
		// Tilt is read before recentering and written back after, so the current tilt is kept.
		final float tilt = position.tilt;
		// Recenters on the fix but keeps the current scale, so the zoom never changes.
		renderer.setMapPosition(loc.getLatitude(), loc.getLongitude() , position.scale); 
		// The viewport, compass and needle all get the negated bearing, e.g. a heading of 90 gives
		// -90.
		renderer.getViewport().setRotation(0 - loc.getBearing());
		renderer.getViewport().setTilt(tilt);
		compassLayer.setBearing(0 - loc.getBearing()); 
		needleLayer.setBearing(0 - loc.getBearing());
		
		int i = 0;
		int size = markers.size();
		for (; i < size; i++) {
			// Every marker's symbol is rebuilt from its icon resource on each fix.
			RadarObject marker = (RadarObject) markers.valueAt(i);
			Drawable sobj = getResources().getDrawable(marker.getIconResId());
			MarkerSymbol locPointMarker = SymbolFactory.fromDrawable(sobj,
					Anchor.CENTER);
			// Type 5 replaces the centered symbol just built with one anchored at bottom center.
			if(marker.getType()==5) locPointMarker = SymbolFactory.fromDrawable(sobj, Anchor.BOTTOM_CENTER);
			marker.setSymbol(locPointMarker);

			// Only types 4, 12, 13 and 14 also get a board symbol, taken from their board
			// resource.
			if (marker.getType() == 4
					|| marker.getType() == 12
					|| marker.getType() == 13
					|| marker.getType() == 14
					) {
				Drawable board = getResources().getDrawable(marker.getBoardResId());
				marker
						.setBoardSymbol(SymbolFactory.fromDrawable(board,
								Anchor.CENTER));
			}
			markerLayer.addItem(marker);
		}
		if (trailOnRadar) {

			// Each point stores the fix position with its km/h speed.
			TrailPoint trailPoint = new TrailPoint(
					lastLocation
							.getLatitude(),
					lastLocation
							.getLongitude(),
					speedKmh);
			trailLayer.addPoint(trailPoint);
		}
		// Called once, after every marker has been added for this fix.
		markerLayer.populate();
	}

	public void buttonExit(View view) {
		// Stops the service before finishing, unlike background mode, which starts it.
		stopService(new Intent(this, GpsService.class));
		Toast.makeText(getBaseContext(), R.string.exit_msg, Toast.LENGTH_SHORT).show(); 
		finish();
	}

	/**
	 * Starts GpsService so it keeps running after finish. If an outside app is set, that app is
	 * launched; a package without a launch intent is skipped.
	 */
	public void buttonBGmode(View view) // Background mode button
	{
		startService(new Intent(this, GpsService.class)); // Starting the
															// GpsService
		if (bgmToast)
			Toast.makeText(getBaseContext(), R.string.bckgr_msg,
					Toast.LENGTH_LONG).show();
		if (outAppStart && !selectOutApp.equals("")) {
			Intent intent2;
			if ((intent2 = getPackageManager().getLaunchIntentForPackage(
					selectOutApp)) != null) {
				startActivity(intent2);
			}
		}
		finish(); // exit this activity and move to background
	}

	public void add_1(View view) {
		Intent intent = new Intent("info.torvevan.droid.GpsService");
		// Both add buttons send task 5 and differ only in the track extra.
		intent.putExtra("task", 5); // Sending
									// point

		intent.putExtra("track", false);
		sendBroadcast(intent);

	}

	public void add_point_and_track(View view) {
		Intent intent = new Intent("info.torvevan.droid.GpsService");
		intent.putExtra("task", 5); // Sending
									// point
		intent.putExtra("track", true);
		sendBroadcast(intent);

	}

	public void buttonTrack(View view) {
		gpsTracker.toggle();
	}

	public void StartPresetings(View view) {
		StartPresetings();
	}

	public void StartPresetings() {
		Intent i = new Intent(getBaseContext(), MainPrefActivity.class);
		startActivity(i);
	}

	/**
	 * On/off the HUD handler button
	 */
	public void hud_on_off_switch(View view) {
		// The new state is the opposite of app.hudOn. commit writes it synchronously, which also
		// notifies prefListener, before the switch is applied.
		boolean hud_on_off = !app.hudOn ? true : false;
		prefs.edit().putBoolean("hud_on_off", hud_on_off).commit();
		hud_on_off_switch(hud_on_off);
	}

	/**
	 * HUD on/off switchers
	 */
	public void hud_on_off_switch(boolean on) {
		// Makes the map INVISIBLE rather than GONE, so it keeps its layout space, then rebuilds
		// the buttons for the new mode.
		speedometer.hud_on_off_switch(on);
		if (on) {
			mapView.setVisibility(View.INVISIBLE);
		} else {
			mapView.setVisibility(View.VISIBLE);
		}
		setupButtons();
		if (on)
			Toast.makeText(context, R.string.hud_on_toast, Toast.LENGTH_LONG)
					.show();
	}

	/**
	 * On / Off Analog speedometer
	 */
	public void analog_sp_on_off_switch(View view) {
		// Flips the setting, saves it and applies it to the speedometer immediately.
		analogSpeedOn = !analogSpeedOn;
		prefs.edit().putBoolean("analog_sp_on_off", analogSpeedOn).commit();
		speedometer.analog_sp_on_off_switch(analogSpeedOn);
	}

	public void speed_control(View view) {
		// The panel closes again through setSpeedLabel or the next setupButtons call.
		speedPanel.setVisibility(View.VISIBLE);
	}

	public void speed_control_action(View view) {

		// The four panel buttons map to modes: root to 1, near to 2, mid to 3 and far to 0, with
		// far also showing a toast. Any other view id does nothing.
		switch (view.getId()) {
		case R.id.speed_root:
			app.setSpeedControlMode(1);
			break;
		case R.id.speed_near:
			app.setSpeedControlMode(2);
			break;
		case R.id.speed_mid:
			app.setSpeedControlMode(3);
			break;
		case R.id.speed_far:
			app.setSpeedControlMode(0);
			Toast.makeText(context, R.string.speed_trail_off_msg,
					Toast.LENGTH_LONG).show();
			break;

		}
	}

	public final void setSpeedLabel(int speed) {

		// Modes 0 to 3 each set one character drawn with the icon font. Any other value leaves the
		// text unchanged but still closes the panel.
		switch (speed) {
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
		// Close the panel
		speedPanel.setVisibility(View.GONE);
	}

	Context context;

	/**
	 * Static, like the marker and trail layers below, so updateLocation reaches the layers built
	 * by the latest onCreate.
	 */
	private static CompassLayer compassLayer;
	private NeedleLayer needleLayer;

	boolean enabled = false;
	private static MarkerLayer markerLayer;
	private static TrailLayer trailLayer;
	int zoomLevel = 4;
	private long lastFixTime = -1;
	float bearing = 0;

	LabelLayer labelLayer;

	static Location lastLocation;

	private Button speedControlButton;
	private LinearLayout speedPanel;
	Typeface iconFont;

	private boolean exitButtonOn = true;
	private boolean settingsButtonOn = true;
	private boolean hudButtonOn = true;
	private boolean analogButtonOn = true;
	private boolean homeButtonOn = true;
	private boolean pointButtonOn = true;
	private boolean backgroundButtonOn = true;
	private boolean addButtonOn = true;
	private boolean addSectionsButtonOn = true;
	private boolean speedControlButtonOn = false;
	private boolean bgmToast = true;

	// Settings local fields

	SharedPreferences prefs;

	BroadcastReceiver receiver;

	@SuppressWarnings("unused")
	private int speedTextColor, buttonColor, accentColor;
	String isoValue, colorTheme, units;
	private boolean iconsOnRadar, trailOnRadar;
	boolean outAppStart, bigKeys;
	boolean analogSpeedOn = false;

	String selectOutApp;

	/**
	 * SharedPreference.OnSharedPreferenceChangeListener for respond preference
	 * changes
	 */
	SharedPreferences.OnSharedPreferenceChangeListener prefListener;
	SatelliteInformer satellitesView;

	private CountDownTimer orientationTimer;

	/**
	 * The shared map that every layer is built on and updateLocation moves.
	 */
	private static Map renderer;
	private static float speedKmh = 0;
	static float speedMs = 0;

	static boolean serviceBound = false;
	static TrackControl gpsTracker = null;

	static float mapWidth = 10 * 16;
	static float mapHeight = 10 * 16;
	static float zoomScale = 1;
	static int radarRadius = 155;

	SpeedometerLayer speedometer;
	MiTextView speedText;

	/**
	 * Created when the activity is constructed, holding a reference to this instance.
	 */
	GpsServiceCallback gpsListener = new GpsCallback(
			this);

	private Animation blinkAnimation;

	ArrayList overlays = new ArrayList();

	private SparseArray markers;

	/**
	 * Assigned during construction, so it is already set when onCreate passes it to
	 * PreferenceManager.
	 */
	Activity activity = this;

	private ServiceConnection serviceConnection = new GpsServiceConnection(this);

	GoogleAnalyticsTracker tracker;

	/**
	 * Metres per second to kilometres per hour.
	 */
	private final float kmhFactor = 3.6f;

}
