/*
 * Asks PackageManager about this app's own package; the only handled failure,
 * NameNotFoundException, gives 0, so callers need no try.
 */
package info.torvevan.droid;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The version code of the installed app, 0 when it can't be read.
 */
public final class VersionUtil {

	private VersionUtil() {
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
