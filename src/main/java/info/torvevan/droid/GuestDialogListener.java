/*
 * Dialog button handler that starts Reg1Activity for a result, with request code 22 and the extra
 * skipoff set to true, whichever button index it receives.
 */
package info.torvevan.droid;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Guest account: opens the login / registration choice to link an account of one's own
 * (request 22, MainPrefActivity.requestRegister).
 */
public class GuestDialogListener implements DialogInterface.OnClickListener {

	MainPrefActivity activity;

	public GuestDialogListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, Reg1Activity.class);
		intent.putExtra("skipoff", true);
		activity.startActivityForResult(intent, 22);
	}
}
