/*
 * Robolectric tests of starting and stopping on power and dock events. A broadcast goes to the
 * receiver declared in the manifest, which asks StartService to act, and event then runs
 * StartService by hand with that request. The tests then check what it did to GpsService and
 * RadarActivity. Preferences decide whether an event does anything at all.
 */
package info.torvevan.droid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import info.torvevan.droid.MainPrefActivity;
import info.torvevan.droid.MainPrefActivityTest;
import info.torvevan.droid.rs.radar2.RadarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoStartTest {

    Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /** The event reaches the manifest's CarDockBroadcastReceiver; StartService does what it asks. */
    Intent event(Intent event) {
        context.sendBroadcast(event);
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(context).getNextStartedService();
        // Robolectric only records started services, so the recorded intent is handed to a newly
        // created StartService, and its onHandleIntent is called directly on this thread.
        if (start != null) Robolectric.buildService(StartService.class, start).create().get().onHandleIntent(start);
        // Null when the receiver asked for no start.
        return start;
    }

    @Test
    public void dockAndPowerEventsWithTheirSettingOnStartAndStopTheServices() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("start_power_connected", true).putBoolean("start_stop_cardock", true)
                .putBoolean("bgm_start_iface", true).commit();

        // With start_power_connected on, power connected gives action START, which here starts
        // GpsService and opens RadarActivity.
        assertEquals("START", event(new Intent(Intent.ACTION_POWER_CONNECTED)).getStringExtra("action"));
        assertEquals(GpsService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
        assertEquals(RadarActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());

        // With start_stop_cardock on, undocking gives STOP, which stops GpsService.
        assertEquals("STOP", event(new Intent(Intent.ACTION_DOCK_EVENT).putExtra(Intent.EXTRA_DOCK_STATE, Intent.EXTRA_DOCK_STATE_UNDOCKED)).getStringExtra("action"));
        assertEquals(GpsService.class.getName(), shadowOf(context).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aStartTurnedOnInTheSettingsStartsTheService() {
        // The setting is turned on by clicking it on the settings screen, which checks that the
        // screen writes the value the receiver reads.
        MainPrefActivityTest.click(Robolectric.buildActivity(MainPrefActivity.class).setup().get(), "start_power_connected");

        assertEquals("START", event(new Intent(Intent.ACTION_POWER_CONNECTED)).getStringExtra("action"));
        assertEquals(GpsService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void withTheirSettingOffTheyDoNothing() {
        assertNull(event(new Intent(Intent.ACTION_POWER_CONNECTED)));
        // With no settings written, both events leave no started service.
        assertNull(event(new Intent(Intent.ACTION_DOCK_EVENT).putExtra(Intent.EXTRA_DOCK_STATE, Intent.EXTRA_DOCK_STATE_CAR)));
    }
}
