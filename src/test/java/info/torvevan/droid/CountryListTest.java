/*
 * Robolectric tests for the two country pickers, the settings list and the older list. Clicking a
 * row must store its code under "iso" and finish with RESULT_OK; reopening the list must then mark
 * the chosen country. position finds a row by country code and open builds a screen and returns
 * its ListView, so each test picks rows by code rather than by a fixed index.
 */
package info.torvevan.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;

import info.torvevan.droid.service.GpsServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountryListTest {

    Application context = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /**
     * Linear scan of the adapter's items; an unknown code fails the test with that code as the
     * message.
     */
    static int position(ListView list, String code) {
        for (int i = 0; i < list.getCount(); i++) {
            if (code.equals(((CountryItem) list.getItemAtPosition(i)).getCode())) return i;
        }
        throw new AssertionError(code);
    }

    ListView open(Class<? extends Activity> screen, int list) {
        // setup takes the activity through create, start and resume, so the list is already filled
        // when it is returned.
        return Robolectric.buildActivity(screen, new Intent(context, screen)).setup().get().findViewById(list);
    }

    @Test
    public void choosingACountryInTheSettingsListStoresItsCodeAndTheListMarksIt() throws Exception {
        GpsServiceTest.installCountry(context);
        ListView list = open(info.torvevan.droid.prefs.CountryList.class, R.id.listView1);
        // installCountry provides a data file for ukr, which sorts ahead of every other country.
        assertEquals("the country with a data file comes first", "ukr", ((CountryItem) list.getItemAtPosition(0)).getCode());

        // The view is null and the id 0; only the position matters to the list's click handler.
        list.performItemClick(null, position(list, "rus"), 0);
        assertEquals("rus", prefs.getString("iso", ""));
        // The list's context is the activity that holds it, so its result and finishing state can
        // be read.
        Activity screen = (Activity) list.getContext();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        list = open(info.torvevan.droid.prefs.CountryList.class, R.id.listView1);
        CountryItem rus = (CountryItem) list.getItemAtPosition(position(list, "rus"));
        CountryItem ukr = (CountryItem) list.getItemAtPosition(position(list, "ukr"));
        // The chosen country gets the favourites icon while ukr, which has a file but is not
        // chosen, gets the info icon.
        assertEquals(R.drawable.ic_favorites, shadowOf(rus.getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.ic_info, shadowOf(ukr.getIcon()).getCreatedFromResId());
    }

    @Test
    public void theOlderListStoresCountryIsoAndBordersTheChosenCountryGreen() throws Exception {
        GpsServiceTest.installCountry(context);
        // The older screen uses its own layout, with the list under ListView01.
        ListView list = open(CountryList.class, R.id.ListView01);
        list.performItemClick(null, position(list, "kaz"), 0);
        assertEquals("kaz", prefs.getString("iso", ""));
        assertEquals(Activity.RESULT_OK, shadowOf((Activity) list.getContext()).getResultCode());

        list = open(CountryList.class, R.id.ListView01);
        int kaz = position(list, "kaz");
        // Each row is built fresh with no recycled view; the chosen row has the green border and
        // the next row the plain one, which needs kaz not to be the last row.
        assertEquals(R.drawable.bordergreen, shadowOf(list.getAdapter().getView(kaz, null, list).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.border, shadowOf(list.getAdapter().getView(kaz + 1, null, list).getBackground()).getCreatedFromResId());
        // Only a country with a data file has a non-empty status.
        assertTrue("the country with a data file shows its date", ((CountryItem) list.getItemAtPosition(position(list, "ukr"))).getStatus().length() > 0);
    }
}
