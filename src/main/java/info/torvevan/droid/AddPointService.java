/*
 * Thin wrapper that passes add-point voice commands and volume to a SpeechPlayer bound to the
 * given activity.
 */
package info.torvevan.droid;

import android.app.Activity;

import alerts.SpeechPlayer;

/**
 * The voice of the add-point screens: a command is the clip of the same name ("add"), played at the
 * voice volume.
 */
public class AddPointService {
	SpeechPlayer player;

	public AddPointService(Activity activity) {
		player = new SpeechPlayer(activity, null);
	}

	public void setVoiceVolume(int volume) {
		player.setVolume(volume);
	}

	public void sendCommand(String command) {
		// The command string is queued as the name of the sound to play.
		player.enqueueSound(command);
	}
}
