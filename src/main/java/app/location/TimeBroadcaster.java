package app.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import java.util.Calendar;

/**
 * Calculates and sends out sunrise (day) and sunset (night) times based on latitude and longitude
 */
public class TimeBroadcaster {
    Context context;

    /**
     * Starts at 0, so the first call always broadcasts.
     */
    private long lastUpdate;

    public TimeBroadcaster(Context context) {

        this.context = context;

    }

    public void broadcastTimes(Location location) {

        // update only if 1 minute has passed
        long now = System.currentTimeMillis();
        long delta = now - lastUpdate;
        // At most one broadcast per 60000 ms. A gap of exactly 60000 still returns early.
        if (delta > 60000) {
            lastUpdate = now;
        } else {
            return;
        }

        // Uses the device's default time zone, which is also passed to the calendar.
        Calendar rightNow = Calendar.getInstance();

        o6.a_2 geoLocation = new o6.a_2(location.getLatitude(), location.getLongitude());
        m6.a_2 astronomicCalendar =
                new m6.a_2(geoLocation, rightNow.getTimeZone());

        String sunrise = astronomicCalendar.b(rightNow);
        String sunset = astronomicCalendar.d(rightNow);
        Calendar startHour = astronomicCalendar.a(rightNow);
        Calendar endHour = astronomicCalendar.c(rightNow);

        // daytime if now lies between the start and the end calendar
        boolean daytime = (rightNow.after(startHour) && rightNow.before(endHour));

        // By day the string announces sunset; otherwise it announces sunrise.
        String prettyTime = daytime
                ? sunset
                : sunrise;

        // send out broadcast
        Intent intent = new Intent("info.torvevan.droid.TIME");
        // "pid" carries the daytime flag and "pnc" the time string.
        intent.putExtra("pid", daytime);
        intent.putExtra("pnc", prettyTime);
        context.sendBroadcast(intent);
    }
}
