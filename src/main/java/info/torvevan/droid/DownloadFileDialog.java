/*
 * Activity that downloads the chosen country's camera file, trying the mirrors in Co.API_SSL_URLs
 * in order. The download button starts the first attempt. Each failure starts the next attempt
 * from inside the failure callback, carrying the previous status and error. The file is written to
 * a temporary name and renamed only on success. The activity finishes on success; if every mirror
 * fails, it stays open with the button enabled again so the user can retry.
 */
package info.torvevan.droid;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import api.RequestDefaults;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import info.torvevan.droid.net.HttpClientFactory;

import java.io.File;

/**
 * Asks to download the camera file of the chosen country ("<iso>.mc7.1") and fetches it from the
 * mirrors in turn. Ends with RESULT_OK once the file is there, RESULT_CANCELED on cancel.
 */
public class DownloadFileDialog extends Activity {

	TextView textView;
	View downloadButton;
	View progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_file_dialog);
		textView = (TextView) findViewById(R.id.downloadText);
		downloadButton = findViewById(R.id.downloadButton);
		progressBar = findViewById(R.id.downloadProgress);
		// Settings are loaded before app.country is read for the title.
		app.loadSettings();
		textView.setText(getString(R.string.download_file_title, app.country));
	}

	/**
	 * The button is disabled so that only one chain of attempts runs at a time.
	 */
	public void download(View view) {
		downloadButton.setEnabled(false);
		progressBar.setVisibility(View.VISIBLE);
		// The first attempt reports status 0 and a null error, since nothing has failed yet.
		downloadFromMirror(0, 0, null);
	}

	public void cancel(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * stcode and throwStr describe why the previous mirror failed and are sent along with the next
	 * request.
	 */
	void downloadFromMirror(final int mirror, int stcode, String throwStr) {
		RequestParams params = new RequestParams(HttpClientFactory.createParams(this, true));
		params.put("country", app.country);
		params.put("stcode", String.valueOf(stcode));
		params.put("throw", throwStr);
		// The country code read here also names the file, so the file matches what CameraCache
		// reads for the same iso.
		final File countryFile = new File(getExternalFilesDir("spcam"), app.country + ".mc7.1");
		AsyncHttpClient client = new AsyncHttpClient();
		// The timeout grows with each mirror: 50000 ms for the first, 55000 for the second and
		// 60000 for the third.
		client.setTimeout(50000 + mirror * 5000);
		client.setUserAgent(RequestDefaults.userAgent(this));
		// Writing to a ".tmp" file leaves any existing country file untouched until a download has
		// completed.
		client.post(Co.API_SSL_URLs[mirror] + "mc7.1.php", params, new FileAsyncHttpResponseHandler(new File(countryFile.getPath() + ".tmp")) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, File tmpFile) {
				// The rename puts the complete file under the name readers use.
				tmpFile.renameTo(countryFile);
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File tmpFile) {
				// The partial temp file is removed before the next attempt, which writes to the
				// same path.
				tmpFile.delete();
				// The recursion stops at the last mirror, so there are at most three attempts in
				// all.
				if (mirror + 1 < Co.API_SSL_URLs.length) {
					downloadFromMirror(mirror + 1, statusCode, String.valueOf(throwable));
				} else {
					// Restores the controls so the user can start a new chain from the first
					// mirror.
					progressBar.setVisibility(View.GONE);
					downloadButton.setEnabled(true);
					textView.setText(R.string.download_file_failed);
				}
			}
		});
	}
}
