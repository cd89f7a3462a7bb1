/*
 * Robolectric tests of SpeedometrActivity. setUp installs a country's data set, records sounds,
 * creates a real GpsService and makes bindService hand the activity that service's binder.
 * register then picks the gate's state: chosen country, camera file and account. Tests move the
 * fix with GpsServiceTest.drive and read the results from the activity's static fields: speed,
 * radar objects, radar view and route. choose plays the country-list step that the screen starts
 * for a result.
 */
package info.torvevan.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import backend.Backend;
import info.torvevan.droid.service.GpsService;
import info.torvevan.droid.service.GpsServiceTest;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class SpeedometrActivityTest {

    Application context;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        GpsServiceTest.installCountry(context);
        // Only the constructor matters: it installs the static media hooks, so the service's
        // players have media info when they get a clip.
        new Sounds(context);
        GpsService gps = Robolectric.buildService(GpsService.class).create().get();
        // Any bindService to GpsService now connects to this instance, so fixes it receives reach
        // the activity.
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, GpsService.class), gps.onBind(null));
        // serviceBound is static and is reset before each test, so no value is left over from an
        // earlier activity.
        SpeedometrActivity.serviceBound = false;
    }

    /** The country set up by installCountry, with or without its camera file, and an account. */
    void register(boolean dataFile, boolean account) throws Exception {
        prefs.edit().putString("iso", "ukr").commit();
        // Deleting the camera file makes the gate open the download dialog for ukr.
        if (!dataFile) new File(context.getExternalFilesDir("spcam"), "ukr.mc7.1").delete();
        if (account) shadowOf(AccountManager.get(context)).addAccount(new Account("driver", "info.torvevan.droid"));
    }

    /**
     * Returns null when nothing was started, so a test can assert that the screen opened nothing.
     */
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fixesBecomeTheSpeedAndTheCamerasOnTheRadar() throws Exception {
        register(true, true);
        SpeedometrActivity activity = Robolectric.buildActivity(SpeedometrActivity.class).setup().get();
        assertNull(next(activity));
        GpsServiceTest.drive(context, 47.830982, 70);

        assertEquals(70, SpeedometrActivity.speedKmh, 0.5);
        assertEquals(2, SpeedometrActivity.radarObjects.size());
        // at scale 5: camera 1, 450 m ahead, 90 px above the fix; limit sign 3, 225 m ahead and 54 m east
        Bitmap radar = Bitmap.createBitmap(SpeedometrActivity.radarView.getWidth(), SpeedometrActivity.radarView.getHeight(), Bitmap.Config.ARGB_8888);
        SpeedometrActivity.radarView.draw(new Canvas(radar));
        // offsetX and offsetY are where the fix is drawn. Camera 1 at 450 m / 5 = 90 px lands at y
        // - 90. The sign at 225 m / 5 = 45 px ahead and 54 m / 5 = 10.8, rounded to 11, px east
        // lands at x + 11, y - 45.
        int x = (int) SpeedometrActivity.offsetX, y = (int) SpeedometrActivity.offsetY;
        assertEquals(activity.oblRed, radar.getPixel(x, y - 90));
        assertEquals(activity.oblYellow, radar.getPixel(x + 11, y - 45));
    }

    @Test
    public void aCameraNorthOfTheRingIsNotOnTheRadar() throws Exception {
        register(true, true);
        prefs.edit().putInt("distance_alert2", 2000).commit(); // cameras 1 and 2 (type 2) are warned of from 2 km
        Robolectric.buildActivity(SpeedometrActivity.class).setup();
        GpsServiceTest.drive(context, 47.825, 70);

        // camera 2, 167 m ahead, is on the radar; camera 1, 1.1 km ahead, is beyond its 775 m ring
        assertEquals(1, SpeedometrActivity.radarObjects.size());
        // Ahead is negative z, so the camera 167 m ahead has an offset of about -167.
        assertEquals(-167, SpeedometrActivity.radarObjects.get(0).offset.z, 1);
    }

    /** Chooses code in the older list that the screen opened, hands the result back and returns what the screen opens next. */
    static Intent choose(SpeedometrActivity activity, String code) {
        // The country list is taken from the queue of activities started for result, so it must be
        // the screen's next request. It is then built as a real CountryList so a row can be
        // clicked.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ListView list = Robolectric.buildActivity(CountryList.class, intent).setup().get().findViewById(R.id.ListView01);
        list.performItemClick(null, CountryListTest.position(list, code), 0);
        // Only the list's result code is passed back, with no data intent.
        shadowOf(activity).receiveResult(intent, shadowOf((Activity) list.getContext()).getResultCode(), null);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void theCountryChosenInTheScreensListIsDownloadedAndTheScreenStays() throws Exception {
        // Started because the download dialog fetches the file from the backend.
        Backend.start();
        register(false, true);
        // With iso removed, the gate opens the country list before anything else.
        prefs.edit().remove("iso").commit();
        SpeedometrActivity activity = Robolectric.buildActivity(SpeedometrActivity.class).setup().get();
        Intent download = choose(activity, "ukr");
        DownloadFileDialog dialog = Robolectric.buildActivity(DownloadFileDialog.class, download).setup().get();
        dialog.findViewById(R.id.downloadButton).performClick();
        DownloadFileDialogTest.await(dialog::isFinishing);
        shadowOf(activity).receiveResult(download, shadowOf(dialog).getResultCode(), null);
        // After the download finishes, the screen starts nothing more and stays open.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(activity.isFinishing());

        ArrayList<View> country = new ArrayList<View>();
        // The country control is found by its text "Country" and clicked to reopen the list.
        activity.getWindow().getDecorView().findViewsWithText(country, "Country", View.FIND_VIEWS_WITH_TEXT);
        country.get(0).performClick();
        dialog = Robolectric.buildActivity(DownloadFileDialog.class, choose(activity, "blr")).setup().get();
        // the stand-in serves only ukr, so the download of blr itself would fail
        assertEquals(context.getString(R.string.download_file_title, "blr"), dialog.textView.getText().toString());
    }

    @Test
    public void theGateAsksForTheCountryThenTheAccountThenTheDataFile() throws Exception {
        prefs.edit().remove("iso").commit();
        // With no country chosen, the gate opens CountryList first.
        assertEquals(CountryList.class.getName(), next(Robolectric.buildActivity(SpeedometrActivity.class).setup().get()));

        register(false, false);
        SpeedometrActivity noAccount = Robolectric.buildActivity(SpeedometrActivity.class).setup().get();
        // A country with no account sends the user to Reg1Activity and closes the screen.
        assertEquals(Reg1Activity.class.getName(), next(noAccount));
        assertTrue(noAccount.isFinishing());

        register(false, true);
        // With an account but no camera file, the gate asks for the download last.
        assertEquals(DownloadFileDialog.class.getName(), next(Robolectric.buildActivity(SpeedometrActivity.class).setup().get()));
    }

    @Test
    public void aPointFromTheGeocoderGetsARouteFromTheFix() throws Exception {
        Backend.start();
        register(true, true);
        // Shows the go-to-point button that the test clicks.
        prefs.edit().putBoolean("button_go_to_point_on", true).commit();
        SpeedometrActivity activity = Robolectric.buildActivity(SpeedometrActivity.class).setup().get();
        GpsServiceTest.drive(context, 47.830982, 70);

        activity.findViewById(R.id.button_go_to_point).performClick();
        Intent geocoder = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GcoderActivity.class.getName(), geocoder.getComponent().getClassName());
        // The geocoder's answer carries latitude and longitude as int extras.
        shadowOf(activity).receiveResult(geocoder, Activity.RESULT_OK, new Intent().putExtra("latitude", 47840000).putExtra("longitude", 35170000));
        // The route arrives from other work, so the test polls up to 100 times, 50 ms apart, about
        // 5 s, and idles the main looper each round to run what that work posts.
        for (int i = 0; i < 100 && SpeedometrActivity.route == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(0, SpeedometrActivity.route.status);
        // Three high points: the first at the fix (z near 0) and the second about 1000 m ahead (z
        // near -1000, within 10).
        assertEquals(3, SpeedometrActivity.routeHighPoints.size());
        assertEquals(0, SpeedometrActivity.routeHighPoints.get(0).getOffset().z, 1);
        assertEquals(-1000, SpeedometrActivity.routeHighPoints.get(1).getOffset().z, 10);
    }
}
