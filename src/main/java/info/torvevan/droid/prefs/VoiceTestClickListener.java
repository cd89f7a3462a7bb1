/*
 * On a click, the sound named "s1" is queued on the Pref_Sound screen's voice player. Returning
 * true marks the click as handled.
 */
package info.torvevan.droid.prefs;

import android.preference.Preference;

/**
 * Speaks a sample warning through the voice player.
 */
public class VoiceTestClickListener implements Preference.OnPreferenceClickListener {
    private Pref_Sound activity;

    public VoiceTestClickListener(Pref_Sound activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.voiceSound.enqueueSound("s1");
        return true;
    }
}
