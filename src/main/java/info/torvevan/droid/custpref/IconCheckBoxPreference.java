/*
 * A checkbox preference drawn with its own layout that also shows an icon taken from the first
 * attribute of the icon styleable; binding puts that icon into the layout's icon view, and setIcon
 * asks for a redraw only when the drawable really changes.
 */
package info.torvevan.droid.custpref;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import info.torvevan.droid.R;
import info.torvevan.droid.Styleables;

public class IconCheckBoxPreference extends CheckBoxPreference {
    private Drawable icon;
    
    public IconCheckBoxPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public IconCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	setLayoutResource(R.layout.icon_checkbox_preference_0);
    	TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ICON_PREFERENCE, defStyle, 0);
        // Index 0 is the first attribute in the styleable array; if that attribute is not set the
        // drawable is null and the icon view is left as inflated.
        Drawable d = a.getDrawable(0);
        a.recycle();
        icon = d; // assigned directly rather than through the overridden setIcon
    }

    @Override
    protected void onBindView(View view) {
    	super.onBindView(view);
    	
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        if (imageView != null && icon!=null)
        	imageView.setImageDrawable(icon);
    }

    @Override
    public void setIcon(Drawable icon) {
        // Compares with equals, so setting the same drawable again, or null over null, skips the
        // redraw.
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
