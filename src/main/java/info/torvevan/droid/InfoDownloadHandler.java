/*
 * Download callback for one mirror attempt. The response is written to the temporary file it was
 * given. On success the trailing .tmp is stripped by renaming. On failure the partial file is
 * deleted, and the activity is asked to try the next mirror index, passing on this attempt's
 * status code and error text.
 */
package info.torvevan.droid;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

/**
 * Country info file from one mirror into "<iso>.mc7.1info.tmp"; on success it becomes
 * "<iso>.mc7.1info", on failure the next mirror is asked.
 */
public class InfoDownloadHandler extends FileAsyncHttpResponseHandler {

	MainPrefActivity activity;
	int mirror;

	public InfoDownloadHandler(MainPrefActivity activity, File tmpFile, int mirror) {
		super(tmpFile);
		this.activity = activity;
		this.mirror = mirror;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		file.renameTo(new File(file.getPath().replaceFirst("\\.tmp$", "")));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
		file.delete();
		activity.downloadInfoFromMirror(mirror + 1, statusCode, String.valueOf(throwable));
	}
}
