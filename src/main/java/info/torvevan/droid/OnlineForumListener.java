/*
 * Builds a view intent from the online_forum_url string, so the system picks the app that opens
 * it, and always reports the click as handled.
 */
package info.torvevan.droid;

import android.content.Intent;
import android.preference.Preference;

import android.net.Uri;

/**
 * Opens the forum in the browser.
 */
public class OnlineForumListener implements Preference.OnPreferenceClickListener {

	MainPrefActivity activity;

	public OnlineForumListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.online_forum_url))));
		return true;
	}
}
