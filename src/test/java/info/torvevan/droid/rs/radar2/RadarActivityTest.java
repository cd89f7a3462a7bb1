/*
 * Robolectric tests of RadarActivity, the screen the launcher opens, bound to a real GpsService
 * through the shadow application and fed simulated GPS fixes by GpsServiceTest.drive. They check
 * the speedometer, the map position, the camera markers, the buttons, preferences, broadcasts and
 * started or stopped components. setUp resets static state and installs the sample country file
 * before each test. launch opens the activity from the package's launch intent and runs the main
 * looper, so the bind and first layout are done before a test acts. Several tests read what a view
 * draws by overriding Canvas methods on an offscreen bitmap.
 */
package info.torvevan.droid.rs.radar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import info.torvevan.droid.MainPrefActivity;
import info.torvevan.droid.R;
import info.torvevan.droid.Sounds;
import info.torvevan.droid.app;
import info.torvevan.droid.model.TrackPoint;
import info.torvevan.droid.rs.core.MapProjection;
import info.torvevan.droid.rs.layers.Layer;
import info.torvevan.droid.rs.layers.marker.MarkerItem;
import info.torvevan.droid.rs.layers.marker.MarkerLayer;
import info.torvevan.droid.rs.objects.RadarObject;
import info.torvevan.droid.service.GpsService;
import info.torvevan.droid.service.GpsServiceTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RadarActivityTest {

    Application context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Copies the sample country file into external storage and selects it, so the service has
        // cameras to load.
        GpsServiceTest.installCountry(context);
        new Sounds(context); // the alerts of the fixes play clips
        // static state of the screen and the app outlives a test
        RadarActivity.serviceBound = false;
        app.speedCameras.clear();
        // A created service is registered as the answer to any bind of GpsService, so the
        // activity's bindService connects to this instance's binder.
        GpsService service = Robolectric.buildService(GpsService.class).create().get();
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, GpsService.class), service.onBind(null));
    }

    /** Starts the screen the launcher starts, as the launcher does. */
    RadarActivity launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails at once if the manifest's launcher entry points to a class other than
        // RadarActivity.
        assertEquals(RadarActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the activity is on screen
        // and has asked to bind.
        RadarActivity activity = Robolectric.buildActivity(RadarActivity.class, intent).setup().get();
        // The service connection and other posted work run only when the main looper is idled, so
        // this happens before the test acts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    void click(RadarActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Click handlers may post work; idling runs it so the asserts see its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The MapView: the first view of the layout. */
    View mapView(RadarActivity activity) {
        // Found by position: the parent of R.id.sp is taken as the layout root, so moving the
        // speedometer into another group would make this return some other view.
        return ((ViewGroup) activity.findViewById(R.id.sp).getParent()).getChildAt(0);
    }

    @Test
    public void fixesFromTheBoundServiceShowTheSpeedAndTheCamerasAhead() {
        RadarActivity activity = launch();
        // drive idles the main looper for a simulated second, long enough for the fix to reach the
        // screen.
        GpsServiceTest.drive(context, 47.830982, 70);

        final List<String> texts = new ArrayList<>();
        // The speedometer draws onto a canvas whose drawText only records each string, so the
        // shown speed is read from what the view actually draws.
        activity.findViewById(R.id.sp).draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        // The recorded texts are the failure message, so a failing run shows what was drawn
        // instead of 70.
        assertTrue(texts.toString(), texts.contains("70"));
        // The whole label text is compared, so a change in its wording or in the panel's child
        // order breaks this check.
        TextView baseType = (TextView) ((ViewGroup) activity.findViewById(R.id.center_panel_1)).getChildAt(0);
        assertEquals("Base type: standard", baseType.getText().toString());

        // The map centre's y is in projection units; toLatitude turns it back into degrees, so the
        // map must follow the fix to within 1e-6 degrees.
        assertEquals(47.830982, MapProjection.toLatitude(activity.getMap().getMapPosition().y), 1e-6);
        // The last MarkerLayer among the map's layers is kept; if there is none, markers stays
        // null and the loop below throws NullPointerException.
        MarkerLayer markers = null;
        for (Layer layer : activity.getMap().layers()) {
            if (layer instanceof MarkerLayer) markers = (MarkerLayer) layer;
        }
        List<Integer> ids = new ArrayList<>();
        // Each item is cast to RadarObject, so any other kind of marker in this layer fails the
        // test with ClassCastException.
        for (MarkerItem item : markers.items) {
            ids.add(((RadarObject) item).id);
            assertTrue(item.symbol != null);
        }
        assertTrue("camera 1 ahead, not camera 2 behind: " + ids, ids.contains(1) && !ids.contains(2));
    }

    @Test
    public void theHudButtonHidesTheMapAndTheOptionalButtonsAndBringsThemBack() {
        RadarActivity activity = launch();

        // The first click turns HUD on: the map becomes INVISIBLE, keeping its space, menu_btn
        // goes GONE, and the HUD button stays so it can be turned off again.
        click(activity, R.id.hud_on_off);
        assertEquals(View.INVISIBLE, mapView(activity).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.menu_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hud_on_off).getVisibility());
        // The HUD state is also saved under hud_on_off; the default false makes a missing entry
        // fail the check.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hud_on_off", false));

        // The second click must bring back both the map and the menu button.
        click(activity, R.id.hud_on_off);
        assertEquals(View.VISIBLE, mapView(activity).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_btn).getVisibility());
    }

    @Test
    public void theSpeedControlPanelSetsTheModeItsLimitAndTheButtonLabel() {
        // The preference is committed synchronously before launch, so the activity already sees it
        // when it is created.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("button_speed_control_on", true).commit();
        RadarActivity activity = launch();
        View panel = activity.findViewById(R.id.speed_panel);
        Button label = activity.findViewById(R.id.speed_remember);

        // speed_remember opens the panel; the mode chosen below must close it again.
        click(activity, R.id.speed_remember);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // speed_root picks mode 1 with an 80 km/h limit and changes the button to that mode's
        // glyph.
        click(activity, R.id.speed_root);
        assertEquals(1, app.speedControlMode);
        assertEquals(80, app.speedLimit);
        assertEquals("\ue053", label.getText().toString());
        assertEquals(View.GONE, panel.getVisibility());

        click(activity, R.id.speed_remember);
        // speed_far turns control off: mode 0, limit 0, another glyph and a toast.
        click(activity, R.id.speed_far);
        assertEquals(0, app.speedControlMode);
        assertEquals(0, app.speedLimit);
        assertEquals("\ue05a", label.getText().toString());
        assertEquals(context.getString(R.string.speed_trail_off_msg), ShadowToast.getTextOfLatestToast());
    }

    /** Bounds of the target-speed arc the speedometer draws (its one translucent path, alpha 80). */
    static RectF targetArc(RadarActivity activity) {
        final RectF bounds = new RectF();
        activity.findViewById(R.id.sp).draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                // Only paths drawn with alpha 80 are measured; if several match, the last one
                // drawn wins, and if none match the bounds stay all zero.
                if (paint.getAlpha() == 80) path.computeBounds(bounds, true);
            }
        });
        return bounds;
    }

    @Test
    public void theTargetArcShrinksWhenSpeedControlIsTurnedOff() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("button_speed_control_on", true).commit();
        RadarActivity activity = launch();
        click(activity, R.id.speed_remember);
        click(activity, R.id.speed_root); // 80 km/h
        GpsServiceTest.drive(context, 47.830982, 70);
        RectF at80 = targetArc(activity);

        click(activity, R.id.speed_remember);
        click(activity, R.id.speed_far); // off
        activity.updateLocation(RadarActivity.lastLocation); // the arc takes its first step down, to 75
        // Runs the posted redraw before the arc is measured again.
        shadowOf(Looper.getMainLooper()).idle();
        RectF at75 = targetArc(activity);
        // the arc runs clockwise from 115°, so ending at 201° instead of 207° its top is lower
        assertTrue(at75 + " at 80: " + at80, at75.top > at80.top);
    }

    @Test
    public void theButtonsOpenTheSettingsSendPointsAndExit() {
        RadarActivity activity = launch();

        // The shadow records the intent for MainPrefActivity without running that activity.
        click(activity, R.id.menu_btn);
        assertEquals(MainPrefActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.btn_out_2);
        click(activity, R.id.btn_records);
        // getBroadcastIntents keeps every broadcast in the order sent, so the last two belong to
        // btn_out_2 and btn_records, provided each click sent exactly one.
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        // The defaults passed to the getters are the opposite of the expected values, so a missing
        // extra fails the check.
        assertEquals(5, sent.get(sent.size() - 2).getIntExtra("task", 0));
        assertFalse(sent.get(sent.size() - 2).getBooleanExtra("track", true));
        assertTrue(sent.get(sent.size() - 1).getBooleanExtra("track", false));

        // Exit must both stop GpsService and finish the screen.
        click(activity, R.id.btnExit);
        assertEquals(GpsService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTrackButtonRecordsTheFixesBetweenItsClicks() {
        RadarActivity activity = launch();

        // Recording starts here; the two fixes before the second click are kept and the one after
        // it is not, hence a count of 2.
        click(activity, R.id.btn_track);
        GpsServiceTest.drive(context, 47.830982, 70);
        GpsServiceTest.drive(context, 47.831, 70);
        click(activity, R.id.btn_track);
        GpsServiceTest.drive(context, 47.8311, 70);
        assertEquals(2, ((TrackPoint) app.tracks.get(-1)).locations.size());
    }

    @Test
    public void backTwiceExitsAndStopsTheService() {
        RadarActivity activity = launch();

        // The first back press only warns with a toast and keeps the activity open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(context.getString(R.string.you_are_not_going_away_msg), ShadowToast.getTextOfLatestToast());

        // A second press right after the first finishes the screen and stops GpsService.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(GpsService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void backgroundModeKeepsTheServiceRunningStartsTheChosenAppAndCloses() {
        // A launchable activity is registered under a MAIN/LAUNCHER filter, so the package chosen
        // in the preferences resolves to a launch intent.
        ComponentName navigator = new ComponentName("org.example.navigator", "org.example.navigator.Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(navigator);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(navigator, filter);
        // out_app_start turns on starting another app when the screen closes, and select_out_app
        // names that app's package.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("out_app_start", true).putString("select_out_app", "org.example.navigator").commit();
        RadarActivity activity = launch();

        // btn_out_1 must start GpsService so it keeps running, launch the chosen app, show the
        // background toast and finish.
        click(activity, R.id.btn_out_1);
        assertEquals(GpsService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(navigator, shadowOf(activity).getNextStartedActivity().getComponent());
        assertEquals(context.getString(R.string.bckgr_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
