/*
 * Preference click and dialog handler that reveals the advanced preference screen after a
 * confirmation, using the activity's state field to do this only once.
 */
package info.torvevan.droid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;

/**
 * Asks before it shows the hidden advanced settings (state 0 = hidden, 1 = shown).
 */
public class AdvancedAlertListener implements Preference.OnPreferenceClickListener, DialogInterface.OnClickListener {

	MainPrefActivity activity;

	public AdvancedAlertListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Once the state is 1 a click does nothing, though it is still reported as handled.
		if (activity.state == 0) {
			new AlertDialog.Builder(preference.getContext())
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.warning)
					.setMessage(R.string.advanced_settings_message)
					.setPositiveButton(R.string.yes, this)
					.setNegativeButton(R.string.no, null)
					.show();
		}
		return true;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This runs for the positive button only, which is the only button wired to this listener.
		activity.advancedSettingsScreen.addPreference(activity.addPrefScreen);
		// Setting the state to 1 stops a later click from adding the same screen a second time.
		activity.state = 1;
	}
}
