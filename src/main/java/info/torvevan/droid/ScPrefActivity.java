/*
 * Shows the preference screen from R.xml.sc_settings and keeps a Handler and a ScPrefRunnable
 * bound to this activity. onCreate looks up the notification toggle and reads its stored value,
 * defaulting to false.
 */
package info.torvevan.droid;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class ScPrefActivity extends PreferenceActivity {
	
	/**
	 * Created when the activity is constructed, so it is bound to the Looper of the thread that
	 * builds activities.
	 */
	final Handler handler = new Handler();
	final Runnable runnable = new ScPrefRunnable(this);

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.sc_settings);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		findPreference("Welrenix_notification_on_off");
		prefs.getBoolean("Welrenix_notification_on_off", false);
	}	

}
