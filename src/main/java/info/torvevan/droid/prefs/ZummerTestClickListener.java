/*
 * On a click, the buzzer player of the Pref_Sound screen plays beep 1. Returning true marks the
 * click as handled, so no default action follows.
 */
package info.torvevan.droid.prefs;

import android.preference.Preference;

/**
 * Plays the first beep through the buzzer player.
 */
public class ZummerTestClickListener implements Preference.OnPreferenceClickListener {
    private Pref_Sound activity;

    public ZummerTestClickListener(Pref_Sound activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.zummerSound.playBeep(1);
        return true;
    }
}
