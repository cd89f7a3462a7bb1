/*
 * Runs on a sync thread and tries each of Co.API_SSL_URLs in turn with a blocking client. The file
 * goes to a ".tmp" sibling and replaces the real one only on success, so a failed download leaves
 * the old file in place.
 */
package info.torvevan.droid;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import api.RequestDefaults;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import info.torvevan.droid.net.HttpClientFactory;

import java.io.File;

/**
 * Auto download: a sync of the account downloads the chosen country's camera file
 * ("<iso>.mc7.1"), asking the mirrors in turn until one sends it.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

	public SyncAdapter(Context context) {
		super(context, true);
	}

	@Override
	public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, final SyncResult syncResult) {
		app.loadSettings();
		// "0" means no country is chosen, so there is nothing to fetch.
		if ("0".equals(app.country)) return;
		final File countryFile = new File(getContext().getExternalFilesDir("spcam"), app.country + ".mc7.1");
		// An array so the anonymous handler can set it; the loop stops after a successful rename.
		final boolean[] done = { false };
		for (int mirror = 0; mirror < Co.API_SSL_URLs.length && !done[0]; mirror++) {
			RequestParams params = new RequestParams(HttpClientFactory.createParams(getContext(), true));
			params.put("country", app.country);
			SyncHttpClient client = new SyncHttpClient();
			// Each later mirror waits 5 s more: mirror 0 gets 50000 ms, mirror 2 gets 60000 ms.
			client.setTimeout(50000 + mirror * 5000);
			client.setUserAgent(RequestDefaults.userAgent(getContext()));
			// SyncHttpClient runs the handler before post returns, so done is set before the loop
			// test.
			client.post(Co.API_SSL_URLs[mirror] + "mc7.1.php", params, new FileAsyncHttpResponseHandler(new File(countryFile.getPath() + ".tmp"), false, false, true) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, File tmpFile) {
					done[0] = tmpFile.renameTo(countryFile);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, File tmpFile) {
					tmpFile.delete();
					syncResult.stats.numIoExceptions++;
				}
			});
		}
	}
}
