/*
 * Dialog button handler that only dismisses the apply-to-all dialog.
 */
package info.torvevan.droid;

import android.content.DialogInterface;

/**
 * Leaves the other types as they are.
 */
public class ApplyAllCancelListener implements DialogInterface.OnClickListener {

	/**
	 * The activity argument is accepted but not kept.
	 */
	public ApplyAllCancelListener(TypeSettingsActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
