/*
 * Preference click handler that asks the launcher to pin a shortcut to the radar screen on Android
 * 8.0 and later.
 */
package info.torvevan.droid;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.preference.Preference;

import app.geo.ShortcutHelper;

/**
 * Asks the launcher to pin a shortcut that brings the radar screen back from background mode.
 */
public class BgModeShortcutListener implements Preference.OnPreferenceClickListener {

	MainPrefActivity activity;

	public BgModeShortcutListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Pinned shortcuts need API 26, so on older systems the click does nothing but is still
		// reported as handled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			// The intent targets the radar activity by its class name, with ACTION_MAIN.
			intent.setClassName(activity, "info.torvevan.droid.rs.radar2.RadarActivity");
			ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);
			// No callback is given and the returned flag is not read, so the result of the request
			// never reaches this code.
			shortcutManager.requestPinShortcut(ShortcutHelper.createShortcutBuilder(activity, "bgmode")
					.setShortLabel(activity.getString(R.string.app_name))
					.setIntent(intent)
					.build(), null);
		}
		return true;
	}
}
