/*
 * Robolectric tests of the per-type alert settings. One test goes from TypeList to a type's
 * TypeSettingsActivity, sets the voice alert to never, and checks the list summary and the
 * GpsService's sounds. The other uses the screen's last preference to copy one type's alert
 * settings to the other types. firstSeekBar finds the voice-alert slider inside the preference
 * list's views.
 */
package info.torvevan.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import info.torvevan.droid.service.GpsService;
import info.torvevan.droid.service.GpsServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TypeSettingsTest {

    /**
     * JUnit makes a new instance for each test, and these fields are set after the runner has
     * built the application.
     */
    Application context = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /**
     * Depth-first search in child order, returning the first SeekBar found or null if there is
     * none.
     */
    static SeekBar firstSeekBar(View view) {
        if (view instanceof SeekBar) return (SeekBar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar bar = firstSeekBar(((ViewGroup) view).getChildAt(i));
                if (bar != null) return bar;
            }
        }
        return null;
    }

    @Test
    public void aVoiceAlertSetToNeverIsShownInTheListAndSilencesTheType() throws Exception {
        GpsServiceTest.installCountry(context);
        Sounds sounds = new Sounds(context);
        ActivityController<TypeList> types = Robolectric.buildActivity(TypeList.class,
                new Intent(context, TypeList.class).putExtra("ext", false)).setup();
        ListView list = types.get().findViewById(R.id.ListView01);
        // Row 1 of the list opens the settings of type 2.
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(types.get()).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("type", 0));

        TypeSettingsActivity settings = Robolectric.buildActivity(TypeSettingsActivity.class, open).setup().get();
        // Progress 5 on the first slider is stored as -15, the value the list shows as "never".
        firstSeekBar(settings.getListView()).setProgress(5);
        assertEquals(-15, prefs.getInt("voice_alert2", 0));

        // Pausing and resuming rebuilds the list, so the row's summary reflects the new setting.
        types.pause().resume();
        list = types.get().findViewById(R.id.ListView01);
        String summary = ((TypeItem) list.getItemAtPosition(1)).getSummary();
        assertTrue(summary, summary.startsWith(context.getString(R.string.VoiceAlert_shot) + ": " + context.getString(R.string.VoiceAlert_warn_never)));

        Robolectric.buildService(GpsService.class, new Intent()).create();
        GpsServiceTest.drive(context, 47.830982, 70);
        // Driving past the test cameras must not play clip s2. The recorded clip names are printed
        // if the check fails.
        assertFalse(sounds.played.toString(), sounds.played.contains("s2"));
    }

    @Test
    public void applyToAllCopiesTheAlertSettingsOfTheTypeToEveryType() {
        prefs.edit().putInt("voice_alert2", -20).putBoolean("Say_speed_on_off2", false).commit();
        TypeSettingsActivity settings = Robolectric.buildActivity(TypeSettingsActivity.class,
                new Intent(context, TypeSettingsActivity.class).putExtra("type", 2).putExtra("type_name", "Type 2")).setup().get();
        PreferenceScreen root = settings.getPreferenceScreen();
        // The last preference on the screen is the apply-to-all action, which asks for
        // confirmation before copying.
        Preference applyAll = root.getPreference(root.getPreferenceCount() - 1);
        applyAll.getOnPreferenceClickListener().onPreferenceClick(applyAll);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The copy runs after the dialog's positive button, so the main looper is idled before
        // prefs are read.
        shadowOf(Looper.getMainLooper()).idle();

        for (String type : new String[] {"1", "106", "203"}) {
            assertEquals(-20, prefs.getInt("voice_alert" + type, 0));
            // distance_alert2 was never set in this test, so -1 is what the copy writes for it.
            assertEquals(-1, prefs.getInt("distance_alert" + type, 0));
            assertFalse(prefs.getBoolean("Say_speed_on_off" + type, true));
            // The per-type on/off keys are not copied.
            assertFalse("on/off stays per type", prefs.contains("type" + type));
        }
    }
}
