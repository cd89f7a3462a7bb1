/*
 * Shows a satellite count as a number next to a glyph from a bundled icon font, starting at 0.
 * Callers push new counts through setSatilCount, which sets the number and picks the glyph by how
 * many satellites there are.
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

/**
 * Informer to show the count of satellites.
 */
public class SatelliteInformer extends LinearLayout {
    private final SharedPreferences prefs;
    private final TextView iconView;
    private final MiTextView valueView;
    private boolean attached;

    public SatelliteInformer(Context context) {
        super(context);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        setGravity(Gravity.RIGHT);

        final Typeface iconic = Typeface.createFromAsset(getContext().getAssets(), "fonts/iconic_mc.ttf");
        final View view = inflate(getContext(), R.layout.p_informer_mirrored, null);
        addView(view);
        iconView = (TextView) view.findViewById(R.id.informer_icon);
        iconView.setText("\ue001");
        iconView.setTypeface(iconic);

        valueView = (MiTextView) view.findViewById(R.id.informer_value);
        // Starts at 0, matching the initial glyph, until the first count is pushed.
        valueView.setText("0");
        iconView.setTextColor(app.informerTextColor);
        valueView.setTextColor(app.informerTextColor);

        final int textSize = prefs.getInt("informers_text_size", 18);
        valueView.setTextSize(textSize);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach only flip this flag; no listener is registered.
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

    public void setSatilCount(int countSat) {
        // The count is shown as given, negatives included, through string concatenation.
        valueView.setText("" + countSat);
        // Counts below 1, including negatives, take the first glyph, 1 and 2 take their own, and 3
        // or more share the last; e.g. 7 falls through to the final branch.
        if (countSat < 1) {
            iconView.setText("\ue001");
        } else if (countSat < 2) {
            iconView.setText("\ue002");
        } else if (countSat < 3) {
            iconView.setText("\ue003");
        } else if (countSat < 4) {
            iconView.setText("\ue004");
        } else {
            iconView.setText("\ue004");
        }
    }


}
