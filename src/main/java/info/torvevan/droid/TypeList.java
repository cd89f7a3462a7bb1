/*
 * Lists point types, each with an icon, a name and a summary of its alert settings taken from the
 * default shared preferences. The "ext" intent extra picks one of two name/value resource array
 * pairs and also triggers an info dialog. The list is rebuilt in onCreate and again in every
 * onResume. This lets values changed on another screen show up on return. Clicks go to
 * TypeItemClickListener.
 */
package info.torvevan.droid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import info.torvevan.mcd2.model.PointType;
import info.torvevan.mcd2.model.TypeHeaderView;

import java.util.ArrayList;

public class TypeList extends Activity {

	SharedPreferences prefs;
	private boolean extTypes;
	TypeList activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.typelist);
		
		// getExtras returns null for an intent without extras, and this line would then throw. A
		// missing "ext" key reads as false.
		extTypes = getIntent().getExtras().getBoolean("ext");

		activity = this;

		if (extTypes) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(R.string.ext_types);
			alert.setMessage(R.string.ext_types_man);
			alert.setPositiveButton("ok", new OkClickListener(this));
			alert.show();
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		TypeHeaderView hw = new TypeHeaderView(activity);
		((LinearLayout) findViewById(R.id.LL1)).addView(hw, 0);
		populateList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the list is built twice on first start.
		populateList();
	}

	private void populateList() {
		ArrayList<TypeItem> typeList = new ArrayList<TypeItem>();

		CharSequence[] typesNames;
		CharSequence[] typesValue;

		// The names and values arrays are read in parallel by index. The values array must be at
		// least as long as the names array, and each value must parse as an int or parseInt
		// throws.
		if (extTypes) {
			typesNames = getResources().getTextArray(R.array.ext_type_list);
			typesValue = getResources()
					.getTextArray(R.array.ext_type_list_Value);
		} else {
			typesNames = getResources().getTextArray(R.array.type_list);
			typesValue = getResources().getTextArray(R.array.type_list_Value);
		}

		String voiceAlert = "" + getText(R.string.VoiceAlert_shot) + ": ";
		String zummerAlert = "" + getText(R.string.ZummerAlert) + ": ";
		String distanceAlert = "" + getText(R.string.distance_alert_shot) + ": ";

		for (int i = 0; i < typesNames.length; i++) {

			TypeItem itemChb = new TypeItem();

			Drawable drawableIcon = getResources().getDrawable(
					PointType
							.getIconResId(Integer.parseInt((String) typesValue[i])));

			// Keys are a prefix plus the type value, for example "voice_alert5" for value "5",
			// which are the keys TypeSettingsActivity writes. The default of -1 falls in the first
			// negative band.
			int vA = prefs.getInt("voice_alert" + typesValue[i], -1);
			int zA = prefs.getInt("zummer_alert" + typesValue[i], -1);
			int dA = prefs.getInt("distance_alert" + typesValue[i], -1);
			boolean typeEnabled = prefs.getBoolean("type" + typesValue[i], true);

			itemChb.setIcon(drawableIcon);
			itemChb.setName("" + typesNames[i]);
			itemChb.setType(Integer.parseInt((String) typesValue[i]));
			String vAtxt = voiceAlert + describeVoiceAlert(vA) + "\n" + zummerAlert
					+ describeVoiceAlert(zA) + "\n" + distanceAlert;
			// Distance encoding: 0 or more is a fixed distance, so 300 shows "fixed 300" plus the
			// unit. -1 to -10 is the base mode and -11 to -20 the adaptive one. Anything below -20
			// leaves only the label.
			if (dA >= 0) {
				vAtxt += getText(R.string.distance_alert_fixed) + " " + dA
						+ getText(R.string.distance_alert_unit);
			} else {
				if (dA < 0 && dA >= -10) {
					vAtxt += getText(R.string.distance_alert_base);
				} else {
					if (-10 > dA && dA >= -20)
						vAtxt += getText(R.string.distance_alert_adaptive);
				}
			}

			itemChb.setSummary(vAtxt);
			itemChb.setEnabled(typeEnabled);

			typeList.add(itemChb);
		}

		ListView itemList = (ListView) findViewById(R.id.ListView01);

		// A new adapter and click listener replace the previous ones on each rebuild.
		itemList.setAdapter(new TypeListAdapter(this, typeList));
		itemList.setOnItemClickListener(new TypeItemClickListener(this, itemList));
	}

	/**
	 * Encodes voice and buzzer values alike. 0 or more is a speeding threshold, so 20 gives the
	 * prefix, 20 and the unit. -1 to -10 means always and -11 to -20 means never, so -15 gives
	 * never. Below -20 the result is an empty string.
	 */
	private String describeVoiceAlert(int vA) {
		String vAtxt = "";
		if (vA >= 0) {
			vAtxt = getText(R.string.VoiceAlert_warn_for_speeding_at_shot) + " "
					+ vA + getText(R.string.VoiceAlert_warn_unit);
		} else {
			if (vA < 0 && vA >= -10) {
				vAtxt = (String) getText(R.string.VoiceAlert_warn_always);
			} else {
				if (-10 > vA && vA >= -20)
					vAtxt = (String) getText(R.string.VoiceAlert_warn_never);
			}
		}
		return vAtxt;
	}
}
