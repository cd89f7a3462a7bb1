/*
 * Shows the battery charge as a percentage next to a glyph from a bundled icon font. The glyph is
 * picked from the charging status or, when not charging, from the charge band. A broadcast
 * receiver is registered when the view is attached to a window and unregistered when it is
 * detached, so updates arrive only while the view is on screen. Each battery or power broadcast is
 * turned into a percentage and handed to updateLevel, which sets both text views.
 */
package informers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.torvevan.droid.app;
import info.torvevan.droid.MiTextView;
import info.torvevan.droid.R;

/**
 * Informer to show charge level and status of battery.
 */
public class BatteryInformer extends LinearLayout {
    private final SharedPreferences prefs;
    private final TextView iconView;
    private final MiTextView valueView;
    /**
     * Set true by power-connected broadcasts and false by power-disconnected ones; updateLevel
     * decides charging from the status extra instead.
     */
    private boolean charging = false;
    public static CharSequence timeFormat = "HH:mm";
    /**
     * Keeps the receiver from being registered twice, or unregistered when it was never
     * registered.
     */
    private boolean attached;

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())
                    || Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())
                    || Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                // Missing extras default to level 0 and scale 100, so a broadcast without a level
                // yields 0 percent.
                final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Scales the raw level to 0–100 with integer division, e.g. level 45 on scale 50
                // gives 45 * 100 / 50 = 90.
                final int percent = level * 100 / scale;
                final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // A 0 percent result leaves the current text and glyph unchanged.
                if (percent != 0)
                    updateLevel(percent, status);
            }
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                charging = true;
            }
            if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                charging = false;
            }
        }
    };

    public BatteryInformer(Context context) {
        super(context);
        setGravity(Gravity.RIGHT);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The icon view's strings are glyphs in this font, so the typeface must be set on iconView
        // before it can draw them correctly.
        final Typeface iconic = Typeface.createFromAsset(getContext().getAssets(), "fonts/iconic_mc.ttf");
        final View view = View.inflate(getContext(), R.layout.p_informer_mirrored, null);
        addView(view);
        iconView = (TextView) view.findViewById(R.id.informer_icon);
        // Initial glyph, shown until the first broadcast updates it.
        iconView.setText("\u2601");
        iconView.setTypeface(iconic);
        valueView = (MiTextView) view.findViewById(R.id.informer_value);
        iconView.setTextColor(app.informerTextColor);
        valueView.setTextColor(app.informerTextColor);
        // Text size comes from the shared "informers_text_size" preference, default 18, in scaled
        // pixels.
        final int textSize = prefs.getInt("informers_text_size", 18);
        valueView.setTextSize(textSize);
    }

    private void updateLevel(final int percent, final int status) {
        valueView.setText(String.valueOf(percent) + "%");

        // The charging status takes precedence over the charge bands.
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            iconView.setText("\u2192");
        } else {

            // Bands are below 15, 15–24, 25–49, 50–74, and 75 and above; e.g. 30 percent fails the
            // first two tests and takes the third glyph.
            if (percent < 15) {
                iconView.setText("\u2193");
            } else if (percent < 25) {
                iconView.setText("\u2302");
            } else if (percent < 50) {
                iconView.setText("\u2600");
            } else if (percent < 75) {
                iconView.setText("\u2601");
            } else {
                iconView.setText("\u2602");
            }

        }
    }

    private void registerBatteryReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // Passing the view's handler makes onReceive run on that handler's thread, so the text
        // views are updated there.
        getContext().registerReceiver(batteryReceiver, filter, null, getHandler());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!attached) {
            attached = true;
            // Registering only here ties updates to the time the view is in a window.
            registerBatteryReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attached) {
            unregisterBatteryReceiver();
            attached = false;
        }
    }

    private void unregisterBatteryReceiver() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that case is swallowed so detaching never fails.
            getContext().unregisterReceiver(batteryReceiver);
        } catch (final IllegalArgumentException e) {
            // Ignore.
        }
    }

}
