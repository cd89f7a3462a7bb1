/*
 * Starts ACTION_INSTALL_TTS_DATA, an implicit intent that the installed speech engine answers with
 * its voice download screen; the click is reported handled.
 */
package info.torvevan.droid;

import android.content.Intent;
import android.preference.Preference;

import android.speech.tts.TextToSpeech;

/**
 * Opens the voice data installer of the speech engine.
 */
public class VoicePackagesListener implements Preference.OnPreferenceClickListener {

	MainPrefActivity activity;

	public VoicePackagesListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.startActivity(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
		return true;
	}
}
