/*
 * Robolectric tests of the geocoder screen against the local Backend. The AsyncTask executor is
 * replaced so searches run on the calling thread; search types an address, starts the search and
 * idles the main looper so the result reaches the views before the assertions.
 */
package info.torvevan.droid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GcoderActivityTest {

    GcoderActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Runnable::run makes each task's background work run at once on the thread that starts
        // it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(GcoderActivity.class).setup().get();
    }

    void search(String address) {
        activity.destinationInput.setText(address);
        activity.search(activity.destinationInput);
        // Runs the task results posted to the main looper, which fill resultView and the select
        // button.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFoundPlaceGoesBackToTheCallerAndIntoTheHistory() {
        search("zaporizhzhia");
        assertEquals("Zaporizhzhia, Zaporizhzhia Oblast, Ukraine", activity.resultView.getText().toString());
        activity.selectButton.performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The coordinates come back as int extras.
        assertEquals(47838800, result.getIntExtra("latitude", 0));
        assertEquals(35139567, result.getIntExtra("longitude", 0));
        // The query is stored exactly as typed, as a JSON array under PREF_LOCATIONS in the
        // "TorveVanDroid" preferences.
        assertEquals("[\"zaporizhzhia\"]", activity.getSharedPreferences("TorveVanDroid", 0).getString("PREF_LOCATIONS", ""));
    }

    @Test
    public void aNonsenseAddressFindsNothingToSelect() {
        search("zaporizhzhia");
        // Searching again after a hit must clear the old result and hide the select button, so a
        // stale place cannot be picked.
        search("qwxz plorf");
        assertEquals("", activity.resultView.getText().toString());
        assertEquals(View.GONE, activity.selectButton.getVisibility());
    }
}
