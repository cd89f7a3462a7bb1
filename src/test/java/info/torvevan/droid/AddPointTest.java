/*
 * Robolectric tests for adding a point by hand from the radar screen. setUp installs a country,
 * creates GpsService and drives it to a fix; addPoint sends the service's broadcast and returns
 * the screen it starts; the test acts on AddPointEnd or AddPoint; approach then drives back toward
 * the spot and reads what was sent from app's markers. The order matters: the fix must exist
 * before addPoint, and approach must come after the screen has finished.
 */
package info.torvevan.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Chronometer;
import android.widget.GridView;

import info.torvevan.droid.rs.objects.RadarObject;
import info.torvevan.droid.service.GpsService;
import info.torvevan.droid.service.GpsServiceTest;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddPointTest {

    Application context;
    /**
     * Its played list records the sounds the screens play, checked for "add" below.
     */
    Sounds sounds;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        GpsServiceTest.installCountry(context);
        sounds = new Sounds(context);
        // Only created, not bound; it must exist so the broadcast sent in addPoint has a receiver.
        Robolectric.buildService(GpsService.class, new Intent()).create();
        // This fix, at latitude 47.830982, is the position every test expects back as the sent
        // point.
        GpsServiceTest.drive(context, 47.830982, 70);
    }

    /** The radar screen's add button: GpsService keeps the fix and opens the screen it starts. */
    Intent addPoint(boolean track) {
        // task 5 asks the service to add a point; the track flag picks the screen, AddPointEnd for
        // true and AddPoint for false, as the tests assert.
        context.sendBroadcast(new Intent("info.torvevan.droid.GpsService").putExtra("task", 5).putExtra("track", track));
        // The broadcast is delivered on the main looper, so it must be idled before the started
        // activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when no activity was started, which makes the caller's getComponent fail.
        return shadowOf(context).getNextStartedActivity();
    }

    /** Drives up to the marked point again: a sent point is a camera ahead. */
    RadarObject approach() {
        // Moving to 47.830000 puts the car about 0.000982 degrees, roughly 109 m, south of the
        // marked point, close enough for a sent point to show up as a camera ahead.
        GpsServiceTest.drive(context, 47.830000, 70);
        // Gives null when no point was sent, which the drop test asserts.
        return app.getMarkers().get(7);
    }

    /** Robolectric keeps the window hidden, so the chronometer does not tick: its tick 30 s on. */
    static void runOut(Chronometer chronometer) {
        // Thirty seconds of looper time pass so that any timeouts posted by the screen are due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The tick is called by hand since the hidden window never fires it; the screen reacts as
        // if its time ran out.
        chronometer.getOnChronometerTickListener().onChronometerTick(chronometer);
        // Runs whatever the tick posted, such as finishing the screen or sending the point.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendOnAddPointEndSendsTheTrackPoint() {
        Intent started = addPoint(true);
        assertEquals(AddPointEnd.class.getName(), started.getComponent().getClassName());
        AddPointEnd screen = Robolectric.buildActivity(AddPointEnd.class, started).setup().get();

        // Button01 is the send button; clicking it sends the point and closes the screen.
        screen.findViewById(R.id.Button01).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        // The sent latitude equals the setUp fix within 1e-6, not the approach position, so the
        // point keeps where the button was pressed.
        assertEquals(47.830982, approach().latitude, 1e-6);
    }

    @Test
    public void aTypeChosenOnAddPointIsSentWithThePoint() {
        // With type 5 switched off the grid holds 15 types, which shifts every later type one cell
        // to the left.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("type5", false).commit();
        Intent started = addPoint(false);
        assertEquals(AddPoint.class.getName(), started.getComponent().getClassName());
        AddPoint screen = Robolectric.buildActivity(AddPoint.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sounds.played.toString(), sounds.played.contains("add"));

        GridView grid = screen.findViewById(R.id.gridview);
        assertEquals(15, grid.getAdapter().getCount());
        // The click goes to the cell's own view, so the adapter must set the listener on each cell
        // rather than on the grid.
        grid.getAdapter().getView(4, null, grid).performClick(); // type 11, after 1 to 4
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(11, approach().type);
    }

    @Test
    public void addPointRunningOutDropsThePointUnlessSendAlwaysIsOn() {
        // With send-always off, running out must cancel and send nothing.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("add_text_send_always", false).commit();
        AddPoint screen = Robolectric.buildActivity(AddPoint.class, addPoint(false)).setup().get();
        runOut(screen.findViewById(R.id.chrono));
        // The button shows the cancel label with a countdown of 0 once time has run out.
        assertEquals(AddPoint.cancelLabel + " 0", screen.sendButton.getText().toString());
        assertTrue(screen.isFinishing());
        assertNull(approach());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("add_text_send_always", true).commit();
        // approach moved the car away, so it is driven back to the same spot to give the second
        // point the same fix.
        GpsServiceTest.drive(context, 47.830982, 70);
        runOut(Robolectric.buildActivity(AddPoint.class, addPoint(false)).setup().get().findViewById(R.id.chrono));
        // With send-always on the point is sent anyway, with type 0 since no type was chosen.
        assertEquals(0, approach().type);
    }
}
