/*
 * Launches RegNewUserActivity for a result under request code 22, the same code
 * GuestDialogListener uses, so both paths reach the same result handling in MainPrefActivity; the
 * click is always reported as handled.
 */
package info.torvevan.droid;

import android.content.Intent;
import android.preference.Preference;

import info.torvevan.droid.authenticator.RegNewUserActivity;

/**
 * Registers a new account in place of the guest one (request 22, MainPrefActivity.requestRegister).
 */
public class RegNewAccountListener implements Preference.OnPreferenceClickListener {

	MainPrefActivity activity;

	public RegNewAccountListener(MainPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.startActivityForResult(new Intent(activity, RegNewUserActivity.class), 22);
		return true;
	}
}
