/*
 * Dialog confirm handler that copies each alert setting of the shown type to every type listed in
 * both type arrays. All keys are written in one editor and saved with a single commit.
 */
package info.torvevan.droid;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Copies the alert settings of the shown type to every type of both type lists. Whether a type
 * is on stays as it is.
 */
public class ApplyAllConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * Each preference key is one of these names with the type value appended: for the shown type
	 * T, "voice_alert" becomes "voice_alertT".
	 */
	private static final String[] KEYS = { "voice_alert", "zummer_alert", "visual_alert",
			"distance_alert", "ind_rating", "Say_attention_on_off", "Say_speed_on_off" };
	private TypeSettingsActivity activity;

	public ApplyAllConfirmListener(TypeSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ArrayList<CharSequence> types = new ArrayList<CharSequence>(Arrays.asList(activity
				.getResources().getTextArray(R.array.type_list_Value)));
		// Both arrays together form the target list, which also includes the shown type, so its
		// own values are rewritten unchanged.
		types.addAll(Arrays.asList(activity.getResources().getTextArray(R.array.ext_type_list_Value)));
		// Values are read once from a snapshot taken before any write.
		Map<String, ?> values = activity.prefs.getAll();
		SharedPreferences.Editor editor = activity.prefs.edit();
		for (String key : KEYS) {
			// A key that is missing, or is neither an Integer nor a Boolean, is not copied to any
			// type.
			Object value = values.get(key + activity.type);
			for (CharSequence type : types) {
				if (value instanceof Integer) {
					editor.putInt(key + type, (Integer) value);
				} else if (value instanceof Boolean) {
					editor.putBoolean(key + type, (Boolean) value);
				}
			}
		}
		// commit writes synchronously, so the values are saved before the dialog closes.
		editor.commit();
	}
}
