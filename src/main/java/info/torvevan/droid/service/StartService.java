/*
 * Background service that handles queued start and stop requests, named by an "action" extra.
 * Three preferences are loaded once in onCreate. They decide what besides GpsService is touched.
 * START starts GpsService and may bring RadarActivity forward and launch a user-chosen app. STOP
 * stops GpsService and may broadcast a stop request on the "info.torvevan.droid.IF" action.
 */
package info.torvevan.droid.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import info.torvevan.droid.rs.radar2.RadarActivity;

public class StartService extends IntentService {

    String outAppPackage;
    boolean outAppStart;
	boolean bgmStartIface;
    
    public StartService() {
        super("myname");
    }

    @Override public void onCreate() {
        super.onCreate();
        // Preferences are read only when the service instance is created, so a change applies the
        // next time the service is created, not to intents already queued.
        SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(this);
        outAppPackage =  sh.getString("select_out_app", "");
        outAppStart =  sh.getBoolean("out_app_start",false);
		bgmStartIface =  sh.getBoolean("bgm_start_iface",false);
        new StringBuilder("select_out_app").append(outAppPackage);
    }

    @Override protected void onHandleIntent(Intent intent) {
        // The intent must carry an "action" extra. Values other than START or STOP fall through
        // both branches and do nothing.
        String action = intent.getStringExtra("action");
        if(action.equals("START")) {
            Intent i = new Intent(this, GpsService.class);
            startService(i);
			if (bgmStartIface) {
				Intent i2 = new Intent();
				i2.setAction(Intent.ACTION_MAIN);
				i2.addCategory(Intent.CATEGORY_LAUNCHER);

				// A service has no activity task of its own, so NEW_TASK is required to start an
				// activity. SINGLE_TOP reuses a RadarActivity already on top instead of stacking
				// another.
				i2.setFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				i2.setComponent(new ComponentName(this, RadarActivity.class));      
				startActivity(i2);
			}
            // The default empty package skips the launch. If the package has no launcher entry,
            // getLaunchIntentForPackage gives null and nothing is started.
            if (outAppStart && !outAppPackage.equals("")) {
                Intent LaunchIntent = getPackageManager()
                .getLaunchIntentForPackage(outAppPackage);
                if (LaunchIntent != null) {
                    startActivity(LaunchIntent);
                }
            }
        } else if(action.equals("STOP")) {
            Intent i = new Intent(this, GpsService.class);
            stopService(i);
			// Mirrors START: the stop broadcast is sent only when the same preference also caused
			// RadarActivity to be opened.
			if (bgmStartIface) {
				Intent j = new Intent("info.torvevan.droid.IF");
				j.putExtra("extra_action", "STOP");
				sendBroadcast(j);
			}

        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }
}
