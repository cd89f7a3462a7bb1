/*
 * Runs the sound settings screen from R.xml.sound and keeps a beep player and a speech player set
 * up to match the saved settings. Volumes, defaulting to 90, and the audio stream, defaulting to
 * "NOTIFICATION", are read once in onCreate. Later preference changes are handled by
 * SoundPrefChangeListener, which receives this activity, while the two test entries and the stream
 * entry get their own listeners. The shared-preferences listener is registered in onCreate and
 * removed in onDestroy.
 */
package info.torvevan.droid.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import alerts.BeepPlayer;
import alerts.SpeechPlayer;
import info.torvevan.droid.R;

@SuppressWarnings("deprecation")
public class Pref_Sound extends PreferenceActivity {


    SharedPreferences prefs;
    SpeechPlayer voiceSound;
    BeepPlayer zummerSound;
    int voiceVolume;
    int zummerVolume;
    ListPreference  streamPref;
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    private Context context;
    AudioManager audioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context= this;

        addPreferencesFromResource(R.xml.sound);
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        voiceVolume = prefs.getInt("voice_volume", 90);
        zummerVolume = prefs.getInt("zummer_volume", 90);

        zummerSound = new BeepPlayer(getBaseContext());
        voiceSound = new SpeechPlayer(getBaseContext(), null);

        zummerSound.setVolume(zummerVolume);
        voiceSound.setVolume(voiceVolume);

        // Both players read the same "audio_stream" key, so they always start on the same stream.
        zummerSound.setStreamType(prefs.getString("audio_stream", "NOTIFICATION"));
        voiceSound.setStreamType(prefs.getString("audio_stream", "NOTIFICATION"));

        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // Held in a field so the same instance can be unregistered in onDestroy.
        prefListener = new SoundPrefChangeListener(this);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);

        // The keys "voise_test", "zummer_test" and "audio_stream" must exist in R.xml.sound,
        // otherwise findPreference returns null and these calls fail.
        Preference voise_test = findPreference("voise_test");
        voise_test.setOnPreferenceClickListener(new VoiceTestClickListener(this));

        Preference zummer_test = findPreference("zummer_test");
        zummer_test.setOnPreferenceClickListener(new ZummerTestClickListener(this));

        streamPref = (ListPreference) findPreference("audio_stream");
        // Shows the label of the currently selected stream as the entry's summary.
        streamPref.setSummary(streamPref.getEntry());
        streamPref.setOnPreferenceChangeListener(new AudioStreamChangeListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
    }
}
