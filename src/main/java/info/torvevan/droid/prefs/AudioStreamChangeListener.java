/*
 * When the stream preference changes, the new value goes to both the voice player and the buzzer
 * player of the Pref_Sound screen. The list preference's summary then becomes the entry at that
 * value's index.
 */
package info.torvevan.droid.prefs;

import android.preference.Preference;

/**
 * Moves both players to the chosen audio stream and shows its name.
 */
public class AudioStreamChangeListener implements Preference.OnPreferenceChangeListener {
    private Pref_Sound activity;

    public AudioStreamChangeListener(Pref_Sound activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String stream = (String) newValue;
        activity.voiceSound.setStreamType(stream);
        activity.zummerSound.setStreamType(stream);
        activity.streamPref.setSummary(activity.streamPref.getEntries()[activity.streamPref.findIndexOfValue(stream)]);
        // Returning true lets the preference store the new value.
        return true;
    }
}
