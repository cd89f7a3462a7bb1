/*
 * Success parses the trimmed body as an int, stores it as "sub" and refreshes the summary, so
 * app.getSubscriptionStatus sees the new expiry.
 */
package info.torvevan.droid;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Answer of the subscription check (subexp.php): the expiry in epoch seconds, kept as "sub". A
 * refusal clears it and is shown.
 */
public class SubExpResponseHandler extends AsyncHttpResponseHandler {

	MainPrefActivity activity;

	public SubExpResponseHandler(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		int expiry = Integer.parseInt(new String(responseBody).trim());
		activity.prefs.edit().putInt("sub", expiry).commit();
		activity.updateSubscriptionSummary(expiry);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// A status of 0 leaves the stored expiry alone; any other status clears it to 0, which
		// app.getSubscriptionStatus reads as no subscription. Both cases report to onHttpFailure.
		if (statusCode != 0) {
			activity.prefs.edit().putInt("sub", 0).commit();
			activity.updateSubscriptionSummary(0);
		}
		activity.onHttpFailure(statusCode, headers, error);
	}
}
