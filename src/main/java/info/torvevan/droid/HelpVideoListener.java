/*
 * The help_video flag is committed before the view intent for help_video_url is launched, so the
 * prompt stays off even if starting the viewer throws.
 */
package info.torvevan.droid;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Help video accepted: opens it, and the prompt is not shown again.
 */
public class HelpVideoListener implements DialogInterface.OnClickListener {

	MainPrefActivity activity;

	public HelpVideoListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.prefs.edit().putBoolean("help_video", false).commit();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.help_video_url))));
	}
}
