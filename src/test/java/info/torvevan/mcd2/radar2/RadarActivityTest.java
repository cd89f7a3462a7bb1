/*
 * Robolectric tests of the RadarActivity in the mcd2 package, which shows GpsService fixes on a
 * MapController map with a RadarOverlay of camera markers and a SpeedometrView. Each test that
 * needs fixes binds a created GpsService through the shadow application. It then either drives
 * fixes through GpsServiceTest.drive or hands a Location to updateLocation directly. The checks
 * read the map's position and rotation, the markers shown and the speedometer's value rather than
 * the pixels drawn.
 */
package info.torvevan.mcd2.radar2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.widget.Button;

import info.torvevan.droid.R;
import info.torvevan.droid.Sounds;
import info.torvevan.droid.rs.radar2.SpeedometrView;
import info.torvevan.droid.service.GpsService;
import info.torvevan.droid.service.GpsServiceTest;
import info.torvevan.mcd2.core.Projection;
import info.torvevan.mcd2.layers.Layer;
import info.torvevan.mcd2.layers.marker.RadarOverlay;
import info.torvevan.mcd2.map.MapController;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RadarActivityTest {

    @Test
    public void fixesBecomeTheSpeedAndTheCameraMarkersOnTheMap() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        GpsServiceTest.installCountry(context);
        new Sounds(context);
        // This screen also gets the country under the Country_iso key, besides installCountry's
        // iso.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("Country_iso", "ukr").commit();
        shadowOf(AccountManager.get(context)).addAccount(new Account("driver", "info.torvevan.droid"));
        GpsService gps = Robolectric.buildService(GpsService.class).create().get();
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, GpsService.class), gps.onBind(null));
        RadarActivity activity = Robolectric.buildActivity(RadarActivity.class).setup().get();

        GpsServiceTest.drive(context, 47.830982, 70);

        // speed is private and is read by reflection, so renaming the field breaks this test only
        // at run time.
        Field speed = SpeedometrView.class.getDeclaredField("speed");
        speed.setAccessible(true);
        // Must be within 0.5 km/h of the 70 driven.
        assertEquals(70, speed.getFloat(activity.findViewById(R.id.SpeedometrView1)), 0.5);
        MapController map = activity.getController();
        assertEquals(47.830982, Projection.toLatitude(map.getMapPosition().y), 1e-6);
        RadarOverlay cameras = null;
        for (Layer layer : map.layers()) {
            if (layer instanceof RadarOverlay) cameras = (RadarOverlay) layer;
        }
        // camera 1 (type 2) and limit sign 3 (40 km/h) are ahead
        assertEquals(2, cameras.shown.size());
        // getCreatedFromResId tells which drawable resource each marker came from, so the order in
        // shown matters: the camera first, then the limit sign.
        assertEquals(R.drawable.tl_2, shadowOf(cameras.shown.get(0).marker.drawable).getCreatedFromResId());
        assertEquals(R.drawable.tl_101_40, shadowOf(cameras.shown.get(1).marker.drawable).getCreatedFromResId());
    }

    @Test
    public void theMapTurnsWithTheWayOfTravelOnlyWhileTheSettingIsOn() {
        Application context = RuntimeEnvironment.getApplication();
        GpsService gps = Robolectric.buildService(GpsService.class).create().get();
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, GpsService.class), gps.onBind(null));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Off before setup, so the first update is made with a map that does not turn.
        prefs.edit().putBoolean("rotated_by_movement", false).commit();
        ActivityController<RadarActivity> controller = Robolectric.buildActivity(RadarActivity.class).setup();
        Location east = new Location(LocationManager.GPS_PROVIDER);
        east.setLatitude(47.830982);
        east.setLongitude(35.156775);
        // Bearing 90 is due east; with turning on, the expected rotation is the negated bearing,
        // -90.
        east.setBearing(90);

        // Called directly, without going through the service.
        controller.get().updateLocation(east);
        float off = controller.get().getController().getViewport().rotation;
        prefs.edit().putBoolean("rotated_by_movement", true).commit();
        // The changed setting is picked up across pause and resume, which is the order this test
        // relies on.
        controller.pause().resume();
        controller.get().updateLocation(east);
        float on = controller.get().getController().getViewport().rotation;
        controller.pause().stop(); // unbinds: gpsBound is static and outlives the test

        // Off leaves the rotation at 0, while on gives -90.
        assertEquals(0, off, 0);
        assertEquals(-90, on, 0);
    }

    @Test
    public void theSpeedControlLabelFollowsEachChosenMode() {
        RadarActivity activity = Robolectric.buildActivity(RadarActivity.class).setup().get();
        Button label = activity.findViewById(R.id.button_speed_control);

        // Each mode button must set the speed control label to its own glyph.
        activity.findViewById(R.id.button_city).performClick();
        assertEquals("\ue053", label.getText().toString());
        activity.findViewById(R.id.button_no_city).performClick();
        assertEquals("\ue054", label.getText().toString());
    }
}
