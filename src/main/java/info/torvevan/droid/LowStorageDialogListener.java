/*
 * Dialog button handler whose only effect is dismissing the dialog, whichever button index it
 * receives.
 */
package info.torvevan.droid;

import android.content.DialogInterface;

/**
 * Low storage warning read: closes it; nothing is downloaded.
 */
public class LowStorageDialogListener implements DialogInterface.OnClickListener {

	MainPrefActivity activity;

	public LowStorageDialogListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
