/*
 * Builds a dismissable tip banner and remembers in default SharedPreferences whether it was
 * dismissed, under the key "tip_" plus the tip id. If that key is true or absent, the constructor
 * adds a title text and a close glyph in an asset font, and makes the whole view clickable. A
 * click hides the view and stores false, so later instances for the same id build nothing. If the
 * key is false, the view stays empty and the tipView field is null.
 */
package app.icons;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TipView extends LinearLayout {
    private TipView tipView;

    SharedPreferences preferences;
    private int tipId;

    public TipView(Context context, final int tipId) {
        super(context);

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.tipId = tipId;
        if (preferences.getBoolean("tip_" + this.tipId, true)) {
            Typeface iconicFont = Typeface.createFromAsset(context.getAssets(), "fonts/iconic_mc.ttf");
            tipView = this;
            setBackgroundDrawable(getResources().getDrawable(2131231348));
            tipView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            LinearLayout.LayoutParams TVparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            TVparams.weight = 0.5f;
            TextView tvTipTitle = new TextView(context);
            // setText with an int treats tipId as a string resource id, so the id used in the
            // preference key must also be a valid string resource.
            tvTipTitle.setText(this.tipId);
            tvTipTitle.setTextColor(Color.BLACK);
            tvTipTitle.setGravity(Gravity.CENTER);
            tvTipTitle.setLayoutParams(TVparams);
            TextView tvIconEnabled = new TextView(context);
            tvIconEnabled.setTypeface(iconicFont);
            tvIconEnabled.setTextColor(Color.BLACK);
            tvIconEnabled.setText("\u2718");
            tipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.v("TorvevanDroid", "tip_close");
                    // The listener exists only when the tip was built, which is when tipView was
                    // set to this, so getTipView never returns null here. The commit below writes
                    // synchronously.
                    TipView.getTipView(TipView.this).setVisibility(View.GONE);
                    preferences.edit().putBoolean("tip_" + TipView.getTipId(TipView.this), false).commit();

                }
            });
            addView(tvTipTitle);
            addView(tvIconEnabled);
        } else {
            tipView = null;
        }
    }

    static int getTipId(TipView tipView) {
        return tipView.tipId;
    }

    static TipView getTipView(TipView tipView) {
        return tipView.tipView;
    }


}
