/*
 * One attempt in a chain over mirrors 0 to 2. Each failure deletes the partial temporary file and
 * retries with the next index, carrying the last status code and error text. Success renames the
 * file by stripping .tmp, refreshes the activity's data status, then starts the info download from
 * mirror 0.
 */
package info.torvevan.droid;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

/**
 * Country camera file from one mirror into "<iso>.mc7.1.tmp". On success it becomes "<iso>.mc7.1"
 * and the info file follows; on failure the next mirror is asked, told the failure; after the last
 * one the failure is shown and reported.
 */
public class MirrorDownloadHandler extends FileAsyncHttpResponseHandler {

	MainPrefActivity activity;
	int mirror;

	public MirrorDownloadHandler(MainPrefActivity activity, File tmpFile, int mirror) {
		super(tmpFile);
		this.activity = activity;
		this.mirror = mirror;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		file.renameTo(new File(file.getPath().replaceFirst("\\.tmp$", "")));
		activity.refreshDataStatus();
		activity.downloadInfoFromMirror(0, 0, null);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
		file.delete();
		// Mirror 2 is the last one: a failure on mirror 1 retries on 2, while a failure on 2 shows
		// and reports the error instead.
		if (mirror < 2) {
			activity.downloadFromMirror(mirror + 1, statusCode, String.valueOf(throwable));
		} else {
			activity.onHttpFailure(statusCode, headers, throwable);
			activity.sendThrowReport(statusCode, String.valueOf(throwable));
		}
	}
}
