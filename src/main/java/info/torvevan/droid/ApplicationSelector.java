/*
 * Fills a list preference with every installed application each time its dialog is about to be
 * built, so the choices match the apps installed at that moment.
 */
package info.torvevan.droid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.ListPreference;
import android.util.AttributeSet;

import info.torvevan.droid.adapter.ApplicationAdapter;

import java.util.List;

public class ApplicationSelector extends ListPreference {
	private Context context;

	public ApplicationSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		SharedPreferences sharedPreferences = getSharedPreferences();
		String currentSetting = sharedPreferences.getString(getKey(), "1");
		findIndexOfValue(currentSetting);
		List<ApplicationInfo> packages;
		PackageManager pm = context.getPackageManager();
		//get a list of installed apps.
		packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

		// Both arrays take the size of the package list and are filled at the same index. Entry i
		// is one app's label and value i is that app's package name, which is how ListPreference
		// pairs a choice with the value it stores.
		CharSequence[] entries = new CharSequence[packages.size()];
		CharSequence[] entriesValues = new CharSequence[packages.size()];

		int i = 0;
		for (ApplicationInfo packageInfo : packages) {
	 		entries[i] = packageInfo.loadLabel(pm);
								
			entriesValues[i] = packageInfo.packageName;
			
				i++;
		}
        setEntries(entries);
        setEntryValues(entriesValues);
		// The custom adapter shows the app list in the dialog, with this preference as its click
		// listener. The super call comes last, after the entries and values are set.
		builder.setAdapter(new ApplicationAdapter(this.context,packages,pm), this);
		super.onPrepareDialogBuilder(builder);
	}
}
