/*
 * Sets a ripple's radius across Android releases and builds a state-dependent color filter from a
 * tint list and blend mode.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;

public abstract class RippleHelper {

    /**
     * On API 23 and later the public setRadius is used. Older releases reach the hidden
     * setMaxRadius by reflection, and any reflection failure is rethrown as IllegalStateException
     * with the cause attached.
     */
    public static void setRippleRadius(RippleDrawable rippleDrawable, int radius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rippleDrawable.setRadius(radius);
            return;
        }
        try {
            RippleDrawable.class.getDeclaredMethod("setMaxRadius", Integer.TYPE).invoke(rippleDrawable, Integer.valueOf(radius));
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("Couldn't set RippleDrawable radius", e);
        }
    }

    /**
     * Returns null, meaning no filter, when either the tint list or the mode is missing. Otherwise
     * it uses the color the list holds for the drawable's current state, or 0 if no state matches.
     */
    public static PorterDuffColorFilter createTintFilter(Drawable drawable, ColorStateList colorStateList, PorterDuff.Mode mode) {
        if (colorStateList == null || mode == null) {
            return null;
        }
        return new PorterDuffColorFilter(colorStateList.getColorForState(drawable.getState(), 0), mode);
    }
}
