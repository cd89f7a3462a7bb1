/*
 * Shows a day or night glyph from a bundled icon font and a time string, both pushed in from
 * outside through setDayImg and setNextChange. The view registers no receivers and computes
 * nothing itself.
 */
package informers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.torvevan.droid.app;
import info.torvevan.droid.MiTextView;
import info.torvevan.droid.R;

public class DayNightInformer extends LinearLayout {
    /**
     * Holds the last string passed to setNextChange; it is stored as given and never parsed.
     */
    private String nextChange = "00:00";
    private boolean isDay = true;
    private final SharedPreferences prefs;
    private final TextView iconView;
    private final MiTextView valueView;
    private boolean attached;

    public DayNightInformer(Context context) {
        super(context);
        setGravity(Gravity.RIGHT);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final Typeface iconic = Typeface.createFromAsset(getContext().getAssets(), "fonts/iconic_mc.ttf");
        final View view = inflate(getContext(), R.layout.p_informer_mirrored, null);
        addView(view);
        iconView = (TextView) view.findViewById(R.id.informer_icon);
        // Placeholder glyph until setDayImg is first called; the value text is left as the layout
        // supplies it.
        iconView.setText("\ue079");
        iconView.setTypeface(iconic);
        
        valueView = (MiTextView) view.findViewById(R.id.informer_value);
        iconView.setTextColor(app.informerTextColor);
        valueView.setTextColor(app.informerTextColor);

        final int textSize = prefs.getInt("informers_text_size", 18);
        valueView.setTextSize(textSize);


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach only flip this flag; nothing is registered or released.
        if (!attached) {
            attached = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attached) {
            attached = false;
        }
    }

    public void setDayImg(boolean isDay) {
        this.isDay = isDay;

        // True selects the day glyph and false the night glyph; the stored flag is updated first.
        if (isDay) {
            iconView.setText("\u2605");
        } else {
            iconView.setText("\u263e");
        }

    }

    public void setNextChange(String nextChange) {
        this.nextChange = nextChange;
        // The string is shown exactly as passed, with no formatting.
        valueView.setText(nextChange); 
    
    }
}
