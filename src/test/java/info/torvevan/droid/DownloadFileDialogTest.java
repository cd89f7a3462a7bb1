/*
 * Robolectric tests of fetching ukr's camera file while the local Backend marks the first mirror
 * host as down. One test drives the download dialog, the other runs the sync adapter on its own
 * thread; both must end with the file in the spcam folder. await, used by other test classes too,
 * idles the main looper until a condition holds, since HTTP results arrive there.
 */
package info.torvevan.droid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import backend.Backend;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The country's camera file comes from the next mirror when the first is down. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFileDialogTest {

    Application context;
    File file;

    @Before
    public void setUp() throws Exception {
        // Backend must be started before a host can be marked down.
        Backend.start();
        Backend.setDown("www.speedradar.example", true);
        context = RuntimeEnvironment.getApplication();
        // With iso set to ukr, the download writes the file whose path is kept in file.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("iso", "ukr").commit();
        file = new File(context.getExternalFilesDir("spcam"), "ukr.mc7.1");
    }

    @After
    public void tearDown() {
        // The down flag is set through a static call, so it is cleared here for the tests that
        // follow.
        Backend.setDown("www.speedradar.example", false);
    }

    @Test
    public void theDialogDownloadsTheChosenCountry() throws Exception {
        DownloadFileDialog dialog = Robolectric.buildActivity(DownloadFileDialog.class).setup().get();
        dialog.findViewById(R.id.downloadButton).performClick();
        // The dialog only finishes after the download ends, so finishing is the sign that it is
        // over.
        await(dialog::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The downloaded bytes must equal the stub served from stubs/server/spcam.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/spcam/ukr.mc7.1").toPath()), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void theAutoDownloadSyncFetchesItOnASyncThread() throws Exception {
        // With the first host down the sync counts one IO exception and still writes the file from
        // the next mirror.
        assertEquals(1, syncOnAThread().stats.numIoExceptions);
        assertTrue(file.length() > 9);
        // Deleting the file forces the second sync to download it again.
        file.delete();
        Backend.setDown("www.speedradar.example", false);
        // With every host up, the sync finishes without an IO exception.
        assertEquals(0, syncOnAThread().stats.numIoExceptions);
        assertTrue(file.length() > 9);
    }

    /** Runs the sync as the system does: on a thread without a looper. */
    SyncResult syncOnAThread() throws InterruptedException {
        SyncResult result = new SyncResult();
        // The account name and type and the provider's authority are what onPerformSync receives;
        // no provider client is passed.
        Thread thread = new Thread(() -> new SyncAdapter(context).onPerformSync(new Account("ivan", "info.torvevan.droid"), Bundle.EMPTY, DummyProvider.AUTHORITY, null, result));
        thread.start();
        // join waits for the sync to end, so result holds its final stats when returned.
        thread.join();
        return result;
    }

    /** Lets the HTTP callbacks that the client posts to the main looper run until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s of real time, each followed by running what was
        // posted to the main looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more, so a slow result fails as "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }
}
