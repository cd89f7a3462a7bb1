/*
 * Works on shared state in SelectPayActivity. Each failure records the status code and error text
 * there and advances urlIndex. It then calls tryNextServer while the index is still 2 or less, so
 * indices 0, 1 and 2 are tried. Success only dismisses the dialog and does not read the body.
 */
package info.torvevan.droid;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Answer of auth.php to SelectPayActivity. An answer closes the progress dialog over the payment
 * buttons. A failure moves on to the next of the three servers, which is told this one's status
 * code and error; after the third the user is told.
 */
class SelectPayResponseHandler extends AsyncHttpResponseHandler {

    private final SelectPayActivity activity;

    SelectPayResponseHandler(SelectPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.progressDialog.dismiss();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.stCode = statusCode;
        activity.throwValue = String.valueOf(error);
        activity.urlIndex++;
        // For example, a third failure raises urlIndex from 2 to 3, which ends the retries.
        if (activity.urlIndex > 2) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_LONG).show();
        } else {
            activity.tryNextServer();
        }
    }
}
