/*
 * Both callbacks are empty, so whatever the server answers, the result of the report is dropped
 * and nothing changes on screen.
 */
package info.torvevan.droid;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Answer to a failure report: nothing to show either way.
 */
public class ThrowReportResponseHandler extends AsyncHttpResponseHandler {

	MainPrefActivity activity;

	public ThrowReportResponseHandler(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	}
}
