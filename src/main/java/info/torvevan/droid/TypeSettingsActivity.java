/*
 * Builds, in code, the settings screen for one point type given by the "type" and "type_name"
 * extras. Each preference key ends with the type number, so every type keeps its own values in the
 * default shared preferences. These are the same keys TypeList reads back. Alert sliders use
 * negative values for special modes next to a positive threshold. An individual rating slider
 * appears only when the global "obg_individual_rating" flag is on. The last entry starts the
 * apply-to-all flow.
 */
package info.torvevan.droid;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.content.SharedPreferences;
import android.util.Log;

import info.torvevan.droid.custpref.SeekBarPreferenceN1;

public class TypeSettingsActivity extends PreferenceActivity {

	int type;
	private boolean obg_individual_rating;
	private String typeName;
	SharedPreferences prefs;

	// asks whether the settings of this type should be applied to all types
	static void showApplyToAllDialog(TypeSettingsActivity activity) {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle(R.string.apply_to_all_dialog_title);
		alert.setMessage(R.string.apply_to_all_dialog);
		alert.setPositiveButton(R.string.yes, new ApplyAllConfirmListener(activity));
		alert.setNegativeButton(R.string.no, new ApplyAllCancelListener(activity));
		alert.show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = this.getIntent().getExtras();
		// getInt gives 0 when "type" is missing; an intent without extras makes the bundle null
		// and this line throw.
		type = bundle.getInt("type");
		typeName = bundle.getString("type_name");

		Log.v("TorvevanDroid", "ttt" + type);

		
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		obg_individual_rating = prefs.getBoolean("obg_individual_rating",
				false);
		// The screen must be set on the activity before items are added to it; nothing comes from
		// XML.
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(
				this);
		setPreferenceScreen(root);
		
		// "Включить"
		
		CheckBoxPreference typeOnOff = new CheckBoxPreference(this);
		// With type 5 the key is "type5". Its default of true matches the default TypeList uses
		// when showing the item as enabled.
		typeOnOff.setKey("type" + type);
		typeOnOff.setTitle(typeName);
		typeOnOff.setSummary(typeName);
		typeOnOff.setDefaultValue(true);
		root.addPreference(typeOnOff);
		
		// "Голосовой алерт"
		
		SeekBarPreferenceN1 Pref_sVoiceAlert = new SeekBarPreferenceN1(this,null,-20, 50);
		// The -20 to 50 range covers both negative bands TypeList decodes (-1 to -10 always, -11
		// to -20 never) and a 0 to 50 speed threshold. The default -1 therefore reads as always.
		Pref_sVoiceAlert.setKey("voice_alert" + type);

		Pref_sVoiceAlert.setTitle(getText(R.string.VoiceAlert));
		Pref_sVoiceAlert.setDefaultValue(-1);
		Pref_sVoiceAlert.setSummary(" ");
		Pref_sVoiceAlert.setSmallNegText("" + getText(R.string.VoiceAlert_warn_always));
		Pref_sVoiceAlert.setLargeNegText("" + getText(R.string.VoiceAlert_warn_never));
		Pref_sVoiceAlert.setPrefix("" + getText(R.string.VoiceAlert_warn_for_speeding_at));
		Pref_sVoiceAlert.setSuffix("" + getText(R.string.VoiceAlert_warn_unit));
		root.addPreference(Pref_sVoiceAlert);
		
		// "Зуммер"
		
		SeekBarPreferenceN1 Pref_sZummerAlert = new SeekBarPreferenceN1(this,null,-20, 50);
		// Same range, default and texts as the voice slider, so TypeList can describe it with the
		// same decoding.
		Pref_sZummerAlert.setKey("zummer_alert" + type);
		Pref_sZummerAlert.setTitle(getText(R.string.ZummerAlert));
		Pref_sZummerAlert.setDefaultValue(-1);
		Pref_sZummerAlert.setSummary(" ");
		Pref_sZummerAlert.setSmallNegText("" + getText(R.string.VoiceAlert_warn_always));
		Pref_sZummerAlert.setLargeNegText("" + getText(R.string.VoiceAlert_warn_never));
		Pref_sZummerAlert.setPrefix("" + getText(R.string.VoiceAlert_warn_for_speeding_at));
		Pref_sZummerAlert.setSuffix("" + getText(R.string.VoiceAlert_warn_unit));
		root.addPreference(Pref_sZummerAlert);
		
		// "Графический алерт"
		
		SeekBarPreferenceN1 Pref_sVisualAlert = new SeekBarPreferenceN1(this,null,-20, 50);
		// Stored under "visual_alert" plus the type. The list summary in TypeList does not show
		// this key.
		Pref_sVisualAlert.setKey("visual_alert" + type);
		Pref_sVisualAlert.setTitle(getText(R.string.vis_Setings));
		Pref_sVisualAlert.setDefaultValue(-1);
		Pref_sVisualAlert.setSummary(" ");
		Pref_sVisualAlert.setSmallNegText("" + getText(R.string.VoiceAlert_warn_always));
		Pref_sVisualAlert.setLargeNegText("" + getText(R.string.VoiceAlert_warn_never));
		Pref_sVisualAlert.setPrefix("" + getText(R.string.VoiceAlert_warn_for_speeding_at));
		Pref_sVisualAlert.setSuffix("" + getText(R.string.VoiceAlert_warn_unit));
		root.addPreference(Pref_sVisualAlert);
		
		// "Дистанционный алерт"
		
		SeekBarPreferenceN1 Pref_sDistanceAlert = new SeekBarPreferenceN1(this,null,-10, 2000);
		// Range -10 to 2000 with default -1, which TypeList shows as the base distance.
		// Non-negative values are a fixed distance in the alert unit.
		Pref_sDistanceAlert.setKey("distance_alert" + type);
		Pref_sDistanceAlert.setTitle(getText(R.string.distance_alert));
		Pref_sDistanceAlert.setDefaultValue(-1);
		Pref_sDistanceAlert.setSummary(" ");
		Pref_sDistanceAlert.setSmallNegText("" + getText(R.string.distance_alert_base));
		Pref_sDistanceAlert.setLargeNegText("" + getText(R.string.distance_alert_adaptive));
		Pref_sDistanceAlert.setPrefix("" + getText(R.string.distance_alert_fixed));
		Pref_sDistanceAlert.setSuffix("" + getText(R.string.distance_alert_unit));
		Pref_sDistanceAlert.setTipText("" + getText(R.string.distance_alert_text));
		root.addPreference(Pref_sDistanceAlert);
		
		// Rating

		
		SeekBarPreferenceN1 Pref_sRating = new SeekBarPreferenceN1(this,null,0, 10);
		// The rating slider (0 to 10, default 0) is always built, but it is added to the screen
		// only when the global flag below is set.
		Pref_sRating.setKey("ind_rating" + type);
		Pref_sRating.setTitle(getText(R.string.obg_rating));
		Pref_sRating.setDefaultValue(0);
		Pref_sRating.setTipText("" + getText(R.string.obg_rating_summ));

		if (obg_individual_rating)
			root.addPreference(Pref_sRating);

		// "Say_attention";
		CheckBoxPreference cpSay_attention = new CheckBoxPreference(this);
		// Both speech checkboxes are per-type keys that default to true.
		cpSay_attention.setKey("Say_attention_on_off" + type);
		cpSay_attention.setTitle("" + getText(R.string.say_attention));
		cpSay_attention.setDefaultValue(true);
		root.addPreference(cpSay_attention);

		// "SaySpeed";
		CheckBoxPreference cpSay_speed = new CheckBoxPreference(this);
		cpSay_speed.setKey("Say_speed_on_off" + type);
		cpSay_speed.setTitle("" + getText(R.string.say_speed));
		cpSay_speed.setDefaultValue(true);
		root.addPreference(cpSay_speed);

		// "Apply_to_all";
		Preference cpApply_to_all = new Preference(this);
		// A plain Preference with no key stores nothing. It only serves as a clickable entry whose
		// action lives in ApplyAllClickListener.
		cpApply_to_all.setSummary(R.string.apply_to_all);
		cpApply_to_all.setOnPreferenceClickListener(new ApplyAllClickListener(this));
		root.addPreference(cpApply_to_all);

	}

}
