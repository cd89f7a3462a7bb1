/*
 * Dialog button handler whose only action is dismissing the dialog it belongs to.
 */
package info.torvevan.droid;

import android.content.DialogInterface;

/**
 * Closes the note on the extended types.
 */
public class OkClickListener implements DialogInterface.OnClickListener {

	public OkClickListener(TypeList typeList) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
