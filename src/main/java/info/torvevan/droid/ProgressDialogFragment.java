/*
 * Builds a spinner progress dialog with no percentage, titled with the catalog download text and
 * showing a downloading message. A new dialog object is created every time the Dialog-returning
 * override runs.
 */
package info.torvevan.droid;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {
	@Override
	public final void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		b();
	}

	@Override
	public final Dialog d() {
        // setIndeterminate(true) with the spinner style means no progress value is shown or needs
        // updating.
        ProgressDialog progressDialog = new ProgressDialog(i(), a());
        progressDialog.setTitle(a(R.string.catalogDownloadProgress));
        progressDialog.setMessage(a(R.string.downloading));
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return progressDialog;
	}
}
