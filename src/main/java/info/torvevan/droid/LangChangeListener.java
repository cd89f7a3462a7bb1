/*
 * Applies the chosen language code at once. It becomes the JVM default locale and the locale of
 * the application context's resource configuration. Returning true lets the preference store the
 * new value.
 */
package info.torvevan.droid;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.Preference;

import java.util.Locale;

/**
 * New language: becomes the locale of the app's resources and of the requests (lang).
 */
public class LangChangeListener implements Preference.OnPreferenceChangeListener {

	MainPrefActivity activity;

	public LangChangeListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// newValue is the preference's string value, taken as a language code; for example "de"
		// gives Locale("de").
		Locale locale = new Locale((String) newValue);
		Locale.setDefault(locale);
		Resources resources = activity.getApplicationContext().getResources();
		Configuration config = resources.getConfiguration();
		config.locale = locale;
		resources.updateConfiguration(config, resources.getDisplayMetrics());
		return true;
	}
}
