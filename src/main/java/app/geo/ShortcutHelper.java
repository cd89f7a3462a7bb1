/*
 * Wraps building an Android ShortcutInfo.Builder from a context and shortcut id; callers finish
 * setup.
 */
package app.geo;

import android.content.Context;
import android.content.pm.ShortcutInfo;

public abstract class ShortcutHelper {

    public static ShortcutInfo.Builder createShortcutBuilder(Context context, String shortcutId) {
        return new ShortcutInfo.Builder(context, shortcutId);
    }
}
