/*
 * Preference click handler that hands off to TypeSettingsActivity's apply-to-all dialog.
 */
package info.torvevan.droid;

import android.preference.Preference;

/**
 * Asks whether to apply the settings of this type to all types.
 */
public class ApplyAllClickListener implements Preference.OnPreferenceClickListener {
	private TypeSettingsActivity activity;

	public ApplyAllClickListener(TypeSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The static helper builds and shows the dialog for this activity.
		TypeSettingsActivity.showApplyToAllDialog(activity);
		// Returning true marks the click as handled.
		return true;
	}
}
