/*
 * Hears every shared-preference change but acts only on the two volume keys. It passes the stored
 * int, 90 when missing, to the matching player of the Pref_Sound screen; other keys are ignored.
 */
package info.torvevan.droid.prefs;

import android.content.SharedPreferences;

/**
 * Hands a changed volume to its player, so the tests play at the new volume.
 */
public class SoundPrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private Pref_Sound activity;

    public SoundPrefChangeListener(Pref_Sound activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("voice_volume".equals(key)) {
            activity.voiceSound.setVolume(prefs.getInt(key, 90));
        } else if ("zummer_volume".equals(key)) {
            activity.zummerSound.setVolume(prefs.getInt(key, 90));
        }
    }
}
