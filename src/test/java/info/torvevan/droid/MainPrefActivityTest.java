/*
 * Robolectric tests of the main settings screen against the local Backend. Whether an account of
 * type "info.torvevan.droid" exists decides if the screen shows the account and subscription or
 * starts registration. click clicks a preference's row the way a user does, and await, borrowed
 * from DownloadFileDialogTest, idles the main looper until a server reply has arrived. Most tests
 * call installCountry so a country file is in place before the screen opens.
 */
package info.torvevan.droid;

import static info.torvevan.droid.DownloadFileDialogTest.await;
import static info.torvevan.droid.service.GpsServiceTest.installCountry;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import backend.Backend;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainPrefActivityTest {

    Application context;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @After
    public void tearDown() {
        // One test marks the first mirror down; the flag is static, so it is cleared after every
        // test.
        Backend.setDown("www.speedradar.example", false);
    }

    void addAccount() {
        // Adding the account first makes the screen take the signed-in path instead of starting
        // registration.
        AccountManager.get(context).addAccountExplicitly(new Account("ivan", "info.torvevan.droid"), "secret", null);
    }

    MainPrefActivity open() {
        return Robolectric.buildActivity(MainPrefActivity.class).setup().get();
    }

    /** Clicks the preference's row in the screen's list, as a user does. */
    public static void click(MainPrefActivity activity, String key) {
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compared by reference: the row's item must be the very Preference object that
            // findPreference returns.
            if (list.getAdapter().getItem(i) == activity.findPreference(key)) {
                list.performItemClick(null, i, i);
                // Runs the work the click posted, such as starting screens or showing dialogs.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails with the key when the preference has no row, for example when it is not on this
        // screen.
        fail(key + " is not shown");
    }

    @Test
    public void withAnAccountItShowsItAndTheRefusedSubscription() throws Exception {
        addAccount();
        installCountry(context);
        // The stored expiry is one day ahead (86400 s), so only the server's answer can turn the
        // subscription off.
        prefs.edit().putInt("sub", (int) (System.currentTimeMillis() / 1000) + 86400).commit();
        MainPrefActivity activity = open();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("ivan", activity.findPreference("accaunt").getTitle());
        // The server's refusal is shown in a dialog and overrides the local expiry.
        assertEquals("No active subscription", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("Subscription: none", activity.findPreference("accaunt").getSummary());
        // The stored expiry is reset to 0 after the refusal.
        assertEquals(0, prefs.getInt("sub", -1));
        // With an account present the screen starts nothing else.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutAnAccountItAsksForOne() throws Exception {
        installCountry(context);
        ShadowActivity.IntentForResult started = shadowOf(open()).getNextStartedActivityForResult();

        assertEquals(Reg1Activity.class.getName(), started.intent.getComponent().getClassName());
        // Registration is started for a result with request code 22.
        assertEquals(22, started.requestCode);
    }

    @Test
    public void updatingTheBaseFailsOverToTheNextMirror() throws Exception {
        addAccount();
        // Only the country code is set and no file is installed, so the update has to fetch the
        // whole file.
        prefs.edit().putString("iso", "ukr").commit();
        Backend.setDown("www.speedradar.example", true);
        MainPrefActivity activity = open();
        click(activity, "welrenix_update");
        File dir = context.getExternalFilesDir("spcam");
        // The ukr.mc7.1info file is the sign to wait for; the data file is compared only after it
        // exists.
        await(() -> new File(dir, "ukr.mc7.1info").exists());

        assertArrayEquals(Files.readAllBytes(new File("stubs/server/spcam/ukr.mc7.1").toPath()), Files.readAllBytes(new File(dir, "ukr.mc7.1").toPath()));
    }

    @Test
    public void settingsSavedOnTheServerComeBack() throws Exception {
        addAccount();
        installCountry(context);
        // Uploaded while true, switched off locally, then downloaded: only the server copy can
        // turn it back on.
        prefs.edit().putBoolean("big_keys", true).commit();
        MainPrefActivity activity = open();
        click(activity, "settings_upload");
        // Upload success is seen only through the toast text, so the test waits for it.
        await(() -> "The settings are saved".equals(ShadowToast.getTextOfLatestToast()));

        prefs.edit().putBoolean("big_keys", false).commit();
        click(activity, "settings_download");
        await(() -> prefs.getBoolean("big_keys", false));
    }

    @Test
    public void theCustomPreferencesShowTheirRowsAndTheApplicationChoice() throws Exception {
        addAccount();
        installCountry(context);
        // The select_out_app row that is clicked below must be shown once out_app_start is on.
        prefs.edit().putBoolean("out_app_start", true).commit();
        MainPrefActivity activity = open();
        ListView list = activity.getListView();
        View update = null, textSize = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built fresh with no recycled view, so each custom layout is inflated as it
            // would be on screen.
            View row = list.getAdapter().getView(i, null, list);
            if (list.getAdapter().getItem(i) == activity.findPreference("welrenix_update")) update = row;
            if (list.getAdapter().getItem(i) == activity.findPreference("informers_text_size")) textSize = row;
        }
        assertNotNull(((ImageView) update.findViewById(R.id.icon)).getDrawable());
        // The bar's progress of 18 matches the default text size used when informers_text_size was
        // never set.
        assertEquals(18, ((SeekBar) ((ViewGroup) textSize.findViewById(R.id.seekBarPrefBarContainer)).getChildAt(0)).getProgress());

        click(activity, "select_out_app");
        ListAdapter apps = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        // The dialog lists one row per installed application that PackageManager reports.
        assertEquals(context.getPackageManager().getInstalledApplications(0).size(), apps.getCount());
        // The first row shows this app's label, as the package manager lists it first here.
        assertEquals(context.getApplicationInfo().loadLabel(context.getPackageManager()),
                ((TextView) apps.getView(0, null, list).findViewById(R.id.appName)).getText().toString());
    }

    @Test
    public void theHomeAddressRowTakesThePlaceFoundInTheGeocoder() throws Exception {
        addAccount();
        installCountry(context);
        MainPrefActivity activity = open();
        click(activity, "home_address");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The geocoder is started for a result with request code 5.
        assertEquals(5, started.requestCode);
        GcoderActivity gcoder = Robolectric.buildActivity(GcoderActivity.class, started.intent).setup().get();
        gcoder.destinationInput.setText("zaporizhzhia");
        gcoder.search(gcoder.destinationInput);
        await(() -> gcoder.selectButton.getVisibility() == View.VISIBLE);
        gcoder.selectButton.performClick();
        // The geocoder's result is delivered back to the settings screen by hand, since the two
        // activities were built separately.
        shadowOf(activity).receiveResult(started.intent, shadowOf(gcoder).getResultCode(), shadowOf(gcoder).getResultIntent());

        assertEquals("Zaporizhzhia, Zaporizhzhia Oblast, Ukraine", activity.findPreference("home_address").getTitle());
        assertEquals("Zaporizhzhia, Zaporizhzhia Oblast, Ukraine", prefs.getString("home_addressDisplayName", ""));
        // Along with the shown name, the found coordinates are stored under home_latitude and
        // home_longitude.
        assertEquals(47838800, prefs.getInt("home_latitude", 0));
        assertEquals(35139567, prefs.getInt("home_longitude", 0));
    }

    @Test
    public void resetRestoresTheDefaultsAndKeepsTheCountry() throws Exception {
        addAccount();
        installCountry(context);
        prefs.edit().putBoolean("big_keys", true).commit();
        click(open(), "settings_reset");

        // Reset puts a changed option back to its default.
        assertFalse(prefs.getBoolean("big_keys", false));
        // The country code installed before the reset is still ukr.
        assertEquals("ukr", prefs.getString("iso", "0"));
    }
}
