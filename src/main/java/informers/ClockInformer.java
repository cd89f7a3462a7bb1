/*
 * Shows the current time as HH:mm, kept up to date by a receiver for the minute-tick and
 * time-zone-change broadcasts while the view is attached. Attaching registers the receiver, sets
 * the calendar's zone and draws the time at once, so the text is right before the first tick
 * arrives; detaching unregisters it. updateTime formats the current instant as a 12-hour string,
 * parses it back and reformats it in 24-hour form.
 */
package informers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Informer to show current time.
 */
public class ClockInformer extends LinearLayout {
    private final SharedPreferences prefs;
    private final TextView iconView;
    private final MiTextView valueView;
    private Calendar calendar;
    private String timeZoneId;
    public static CharSequence timeFormat = "hh:mm";
    /**
     * Guards registration so repeated attach or detach calls neither register twice nor unregister
     * an absent receiver.
     */
    private boolean attached;

    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This tests the field; the local declared on the next line shadows it only inside the
            // block, where the broadcast's "time-zone" extra rebuilds the calendar.
            if (timeZoneId == null && Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                final String timeZoneId = intent.getStringExtra("time-zone");
                updateTimeZone(timeZoneId);
            }
            // Every broadcast, tick or zone change, redraws the time.
            updateTime();
        }
    };
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM'/'dd'/'y hh:mm");

    public ClockInformer(Context context) {
        super(context);
        setGravity(Gravity.RIGHT);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final Typeface iconic = Typeface.createFromAsset(getContext().getAssets(), "fonts/iconic_mc.ttf");
        final View view = View.inflate(getContext(), R.layout.p_informer_mirrored, null);
        addView(view);
        iconView = (TextView) view.findViewById(R.id.informer_icon);
        iconView.setText("\ue079");
        iconView.setTypeface(iconic);
        valueView = (MiTextView) view.findViewById(R.id.informer_value);
        iconView.setTextColor(app.informerTextColor);
        valueView.setTextColor(app.informerTextColor);

        final int textSize = prefs.getInt("informers_text_size", 18);
        valueView.setTextSize(textSize);
    }

    private void updateTimeZone(String timeZoneId) {
        // A null id falls back to the device's default time zone.
        if (timeZoneId != null) {
            calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        } else {
            calendar = Calendar.getInstance();
        }
    }

    // Shows the current time in 24-hour form, going through a 12-hour string first.
    private void updateTime() {
        try
        {
            // Example: at 14:05 this gives "02:05 PM", the parse yields a Date holding that time
            // of day, and "HH:mm" turns it back into "14:05".
            SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm aa");
            String s = sdfs.format(new Date().getTime());

            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
            Date d = sdf.parse(s);

            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
            String s1 = sdf1.format(d);

            valueView.setText(s1);

        }
        catch (ParseException pe)
        {
            // Only a failed parse lands here; the view then keeps its previous text.
            pe.printStackTrace();
        }
    }

    private void registerTimeReceiver() {
        final IntentFilter filter = new IntentFilter();
        // The tick arrives once a minute, which matches the minute precision of the display.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // Callbacks are delivered on the view's handler, so updateTime touches the text view on
        // that handler's thread.
        getContext().registerReceiver(timeReceiver, filter, null, getHandler());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!attached) {
            attached = true;
            registerTimeReceiver();
        
            // Uses the stored field, so the default zone applies unless an id has been set.
            updateTimeZone(timeZoneId);
            // Draws immediately instead of waiting up to a minute for the first tick.
            updateTime();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attached) {
            unregisterTimeReceiver();
            attached = false;
        }
    }

    private void unregisterTimeReceiver() {
        try {
            // An IllegalArgumentException from unregistering a receiver that is not registered is
            // swallowed, so detaching never throws.
            getContext().unregisterReceiver(timeReceiver);
        } catch (final IllegalArgumentException e) {
            // Ignore.
        }
    }
}
