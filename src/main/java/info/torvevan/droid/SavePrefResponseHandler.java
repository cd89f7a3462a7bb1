/*
 * Upload callback for MainPrefActivity. The progress dialog is shown on start and dismissed in
 * onFinish, after either outcome. Success shows a short toast whatever the body holds, and failure
 * goes to the activity's shared onHttpFailure.
 */
package info.torvevan.droid;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Answer of save_pref.php: the settings are kept on the server.
 */
public class SavePrefResponseHandler extends AsyncHttpResponseHandler {

	MainPrefActivity activity;

	public SavePrefResponseHandler(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.progressDialog.show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Toast.makeText(activity, R.string.settings_uploaded, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.onHttpFailure(statusCode, headers, error);
	}

	@Override
	public void onFinish() {
		activity.progressDialog.dismiss();
	}
}
