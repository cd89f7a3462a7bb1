/*
 * A plain preference row with its own layout that shows an icon read from the first attribute of
 * the icon styleable; binding copies that icon into the layout's icon view, and setIcon updates
 * the icon and asks for a rebind only when the drawable differs.
 */
package info.torvevan.droid.custpref;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import info.torvevan.droid.R;
import info.torvevan.droid.Styleables;

public class IconPreferenceScreen extends Preference {
    private Drawable icon;
    
    public IconPreferenceScreen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public IconPreferenceScreen(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	setLayoutResource(R.layout.preference_icon);

    	TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ICON_PREFERENCE, defStyle, 0);
        // Reads the first attribute in the styleable array; if it is absent the result is null and
        // binding leaves the icon view untouched.
        Drawable d = a.getDrawable(0);
        a.recycle();
        icon = d; // assigned directly rather than through the overridden setIcon
    }

    @Override
    public void onBindView(View view) {
    	super.onBindView(view);
    	
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        if (imageView != null && icon!=null)
        	imageView.setImageDrawable(icon);
    }

    @Override
    public void setIcon(Drawable icon) {
        // A change is either clearing a present icon or giving one that is not equal to the
        // current one; only then is notifyChanged called.
        if ((icon == null && this.icon != null) || (icon != null && !icon.equals(this.icon))) {
            this.icon = icon;
            notifyChanged();
        }
    }

    @Override
    public Drawable getIcon() {
    	return this.icon;
    }

    
}
