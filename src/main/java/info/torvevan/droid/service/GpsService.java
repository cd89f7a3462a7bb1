/*
 * A started, sticky service that screens also bind. onCreate loads settings, reads the cameras and
 * subscribes to GPS fixes each second and to GNSS status. Every fix then runs onLocationChanged:
 * it appends to a recording track and rereads the cameras if the country or its file changed. It
 * then filters them to those ahead, rebuilds app.speedCameras and the per-camera entries of
 * app.tracks, and hands the list to AlertManager, the callbacks and a broadcast. Key -1 of
 * app.tracks is kept for the recorded track, and onDestroy empties both maps.
 */
package info.torvevan.droid.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;

import alerts.AlertManager;
import cache.CameraCache;
import info.torvevan.droid.AddPoint;
import info.torvevan.droid.AddPointEnd;
import info.torvevan.droid.app;
import info.torvevan.droid.model.TrackPoint;
import info.torvevan.droid.rs.CameraStore;
import info.torvevan.droid.rs.objects.RadarObject;

import java.io.File;
import java.util.ArrayList;

/**
 * The location engine. It follows the GPS, finds the cameras of the country file ahead of the car,
 * has AlertManager warn of them, and tells the bound screens (GpsServiceCallback) and the camera
 * list ("Welrenix" broadcast). Screens and the add-point screens send it tasks by the broadcast
 * "info.torvevan.droid.GpsService" with extra "task": 5 add a point at the last fix (extra
 * "track": AddPointEnd finishes it, else AddPoint chooses its type), 7 send it (it joins the cameras
 * as one of extra "type"; no server for points is named in the code), 8 drop it.
 */
public class GpsService extends Service implements LocationListener, TrackControl, TrackController {

	/** Metres of the base alert distance (distance_alert -1..-10); adaptive (-11..-20) is 10 m per km/h. */
	static final int baseDistance = 600;
	/** A camera is ahead when its bearing is within this many degrees of the heading. */
	static final int aheadAngle = 45;

	public class LocalBinder extends Binder {
		public GpsService getService() {
			return GpsService.this;
		}
	}

	/**
	 * The same binder serves every bind, and getService returns this instance, so all screens
	 * share one service.
	 */
	private final IBinder binder = new LocalBinder();
	/**
	 * Loops over it work on a copy, so a callback may add or remove itself while being called.
	 */
	private final ArrayList<GpsServiceCallback> callbacks = new ArrayList<GpsServiceCallback>();
	private SharedPreferences prefs;
	private LocationManager locationManager;
	private AlertManager alertManager;
	/**
	 * Replaced whenever readCameras sees a new key; task 7 adds to the current instance, so an
	 * added point lasts until the next reread.
	 */
	private CameraCache cameras;
	/** The chosen country and the date of its camera file when the cameras were read. */
	private String camerasRead;
	/**
	 * Made by toggleTrack and fed every fix while recording is true.
	 */
	private TrackPoint track;
	private boolean recording = false;
	/**
	 * Latest fix, null until the first; task 5 copies it.
	 */
	Location lastLocation;
	/** The point of task 5, until task 7 sends it or task 8 drops it. */
	Location pendingPoint;
	/**
	 * Set by task 5's "track" extra; it only chooses which screen is started.
	 */
	boolean pendingTrack;
	/**
	 * Satellites used in the last GNSS status, kept for screens that bind later.
	 */
	int satellites = 0;

	private final BroadcastReceiver taskReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onTask(intent.getIntExtra("task", 0), intent);
		}
	};

	private final GnssStatus.Callback gnssCallback = new GnssStatus.Callback() {
		@Override
		public void onSatelliteStatusChanged(GnssStatus status) {
			// Counts only satellites used in the fix, not all that are visible.
			int used = 0;
			for (int i = 0; i < status.getSatelliteCount(); i++) {
				if (status.usedInFix(i)) used++;
			}
			satellites = used;
			for (GpsServiceCallback callback : new ArrayList<GpsServiceCallback>(callbacks)) {
				callback.onSatellitesChanged(used);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		app.loadSettings();
		// Cameras are read before any fix can arrive, since findCamerasAhead needs them.
		readCameras();
		alertManager = new AlertManager(this);
		registerReceiver(taskReceiver, new IntentFilter("info.torvevan.droid.GpsService"));
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			// At most one fix per second, with no minimum movement.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
			locationManager.registerGnssStatusCallback(gnssCallback);
		} catch (SecurityException e) {
			// no location permission: the service waits without fixes
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to restart the service after it is killed; the intent is
		// not used here.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/** The last screen has gone: its callbacks go with it (unbinding does not tell the connection). */
	@Override
	public boolean onUnbind(Intent intent) {
		// Returning false means onRebind is never called, so later screens go through onBind and
		// add their callbacks again.
		callbacks.clear();
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		locationManager.removeUpdates(this);
		locationManager.unregisterGnssStatusCallback(gnssCallback);
		unregisterReceiver(taskReceiver);
		alertManager.release();
		// Emptying the shared maps stops screens from showing cameras or a track once the service
		// is gone.
		app.speedCameras.clear();
		app.tracks.clear();
	}

	public void addCallback(GpsServiceCallback callback) {
		// A callback added twice is kept once, judged by its equals.
		if (!callbacks.contains(callback)) callbacks.add(callback);
	}

	public void removeCallback(GpsServiceCallback callback) {
		callbacks.remove(callback);
	}

	public int getSatellites() {
		return satellites;
	}

	@Override
	public void onLocationChanged(Location location) {
		lastLocation = location;
		// The point goes into the same TrackPoint that app.tracks holds under -1.
		if (recording) track.add(location);

		// Checked on every fix, so a new country or a changed file takes effect without a restart.
		readCameras();
		ArrayList<RadarObject> ahead = findCamerasAhead(location);
		app.speedCameras.clear();
		// Walks backwards so removeAt does not shift indices not yet visited. Key -1, the recorded
		// track, survives.
		for (int i = app.tracks.size() - 1; i >= 0; i--) {
			if (app.tracks.keyAt(i) != -1) app.tracks.removeAt(i);
		}
		for (RadarObject camera : ahead) {
			app.speedCameras.put(camera.id, camera);
			// Each camera becomes a one-point entry in app.tracks, keyed by its id as in
			// app.speedCameras.
			TrackPoint point = new TrackPoint("" + camera.id, "", camera.type, camera.getIconResId(), 0, camera.direction, camera.speed, 0);
			// The point takes the fix's provider but the camera's position.
			Location at = new Location(location.getProvider());
			at.setLatitude(camera.latitude);
			at.setLongitude(camera.longitude);
			point.add(at);
			app.tracks.put(camera.id, point);
		}
		// AlertManager gets the same list as the callbacks and the broadcast.
		alertManager.onCamerasUpdated(ahead);

		for (GpsServiceCallback callback : new ArrayList<GpsServiceCallback>(callbacks)) {
			callback.onLocationChanged(location);
		}
		// ArrayList and RadarObject are Serializable, which lets the whole list travel as one
		// extra.
		sendBroadcast(new Intent("Welrenix").putExtra("cameras", ahead));
	}

	/** Reads the cameras again when the chosen country or its file has changed since they were read. */
	private void readCameras() {
		// With no choice stored the country is "0", so the file looked for is 0.mc7.1.
		String iso = prefs.getString("iso", "0");
		// File.lastModified is 0 for a missing file, so a file that appears later changes the key
		// and forces a reread. Example: country de with no file gives "de 0".
		String read = iso + " " + new File(getExternalFilesDir("spcam"), iso + ".mc7.1").lastModified();
		// camerasRead starts null, so the first call always reads.
		if (read.equals(camerasRead)) return;
		// The key is stored before the cache is built, so the same key is not read twice.
		camerasRead = read;
		cameras = new CameraCache(this);
	}

	/**
	 * Cameras of switched-on types ("type"+n) within their type's alert distance and, while the car
	 * has a heading, in front of it and watching its way. Each gets its distance and the car's speed.
	 */
	final ArrayList<RadarObject> findCamerasAhead(Location location) {
		ArrayList<RadarObject> ahead = new ArrayList<RadarObject>();
		// m/s to km/h: 20 m/s gives 72.
		int speedKmh = Math.round(location.getSpeed() * 3.6f);
		// distanceBetween writes the distance at [0] and the initial bearing at [1]; two slots ask
		// for both.
		float[] result = new float[2];
		for (int i = 0; i < cameras.size(); i++) {
			RadarObject camera = cameras.valueAt(i);
			// A type is on unless its preference is false; type 2 reads "type2".
			if (!prefs.getBoolean("type" + camera.type, true)) continue;
			Location.distanceBetween(location.getLatitude(), location.getLongitude(), camera.latitude, camera.longitude, result);
			// Distances are compared in metres on both sides.
			if (result[0] > alertDistance(camera.type, speedKmh)) continue;
			// Without a heading every switched-on camera in range counts.
			if (location.hasBearing()) {
				// Compares the bearing from car to camera with the heading. Example: heading 350
				// and camera bearing 10 give angle(-340) = 20, inside 45.
				if (Math.abs(angle(result[1] - location.getBearing())) > aheadAngle) continue;
				// A directional camera must face within 90 degrees of the heading; -1 means both
				// ways and skips this test.
				if (camera.direction >= 0 && Math.abs(angle(camera.direction - location.getBearing())) > 90) continue;
			}
			camera.distance = Math.round(result[0]);
			camera.alertSpeed = speedKmh;
			camera.alertSpeedFar = speedKmh;
			ahead.add(camera);
		}
		return ahead;
	}

	/** Alert distance of a type: 0 or more is fixed, -1..-10 the base, below that adaptive. */
	final int alertDistance(int type, int speedKmh) {
		// The default -1 gives the base distance.
		int distance = prefs.getInt("distance_alert" + type, -1);
		if (distance >= 0) return distance;
		// Example: -5 gives 600 m whatever the speed.
		if (distance >= -10) return baseDistance;
		// Example: 90 km/h gives max(600, 900) = 900 m, while 40 km/h stays at 600.
		return Math.max(baseDistance, speedKmh * 10);
	}

	/** An angle in degrees brought into -180..180. */
	static float angle(float degrees) {
		// Java's % keeps the sign: -370 gives -10, and 540 gives 180, which stays.
		degrees %= 360;
		if (degrees > 180) degrees -= 360;
		if (degrees < -180) degrees += 360;
		return degrees;
	}

	final void onTask(int task, Intent intent) {
		switch (task) {
		case 5:
			// Without any fix there is nothing to add, so the task is ignored.
			if (lastLocation == null) return;
			// Copied so the point stays as it was at the request.
			pendingPoint = new Location(lastLocation);
			pendingTrack = intent.getBooleanExtra("track", false);
			// NEW_TASK is needed to start an activity from a service context.
			startActivity(new Intent(this, pendingTrack ? AddPointEnd.class : AddPoint.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			break;
		case 7:
			if (pendingPoint == null) return;
			CameraStore.Camera camera = new CameraStore.Camera();
			// The new id is one past the key at the last index, or 1 for an empty cache; keys 3,
			// 9, 12 in that order give 13.
			camera.id = cameras.size() == 0 ? 1 : cameras.keyAt(cameras.size() - 1) + 1;
			camera.latitude = pendingPoint.getLatitude();
			camera.longitude = pendingPoint.getLongitude();
			// Type from the intent's extra, 0 when absent.
			camera.type = intent.getIntExtra("type", 0);
			// Rounded heading of the stored fix, or -1, both ways, when it had none.
			camera.direction = pendingPoint.hasBearing() ? Math.round(pendingPoint.getBearing()) : -1;
			camera.active = true;
			cameras.put(camera.id, camera);
			pendingPoint = null;
			break;
		case 8:
			pendingPoint = null;
			break;
		}
	}

	/** Starts recording the track, or stops it; the recorded track stays in app.tracks as -1. */
	public void toggleTrack() {
		// Each start makes a new track that replaces the one under -1, while a stop leaves it in
		// place.
		recording = !recording;
		if (recording) {
			track = new TrackPoint("track", "", 0, 0, 0, 0, 0, System.currentTimeMillis());
			app.tracks.put(-1, track);
		}
	}

	@Override
	public void toggle() {
		// TrackControl's toggle does exactly what toggleTrack does.
		toggleTrack();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
