/*
 * Plays the "alert" sound, then "s1", through one SpeechPlayer built on the first click and reused
 * afterwards.
 */
package info.torvevan.droid;

import android.preference.Preference;

import alerts.SpeechPlayer;

/**
 * Sound test: a camera warning as the alerts play it, with the chosen stream and voice volume.
 */
public class TtsTestListener implements Preference.OnPreferenceClickListener {

	MainPrefActivity activity;
	SpeechPlayer player;

	public TtsTestListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (player == null) {
			player = new SpeechPlayer(activity, null);
		}
		// Re-read on every click so stream and volume changes are heard at once; the defaults are
		// NOTIFICATION and 90.
		player.setStreamType(activity.prefs.getString("audio_stream", "NOTIFICATION"));
		player.setVolume(activity.prefs.getInt("voice_volume", 90));
		player.enqueueSound("alert");
		player.enqueueSound("s1");
		return true;
	}
}
