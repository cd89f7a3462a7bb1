/*
 * Writes false under help_video in the activity's preferences with a synchronous commit, whichever
 * dialog button fired.
 */
package info.torvevan.droid;

import android.content.DialogInterface;

/**
 * Help video declined: the prompt is not shown again.
 */
public class HelpVideoCancelListener implements DialogInterface.OnClickListener {

	MainPrefActivity activity;

	public HelpVideoCancelListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.prefs.edit().putBoolean("help_video", false).commit();
	}
}
