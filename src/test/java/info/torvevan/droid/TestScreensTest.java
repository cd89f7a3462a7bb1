/*
 * Robolectric smoke tests of the test and settings screens. TestAVActivity is expected to add an
 * OverlayView to the window manager, found by scanning the shadow's view list. It must show the
 * speed and four cameras and remove itself when the exit button is used. ScPrefActivity and
 * TestIdxActivity are built with a country stored under Country_iso, and each must start and load
 * what depends on it.
 */
package info.torvevan.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    @Test
    public void theAppearanceTestShowsItsCamerasOverTheScreenUntilExit() {
        TestAVActivity activity = Robolectric.buildActivity(TestAVActivity.class).setup().get();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        OverlayView overlay = null;
        // If several overlays were added, the last one in the list is kept.
        for (View view : windows.getViews()) if (view instanceof OverlayView) overlay = (OverlayView) view;

        assertNotNull(overlay);
        assertEquals(5, overlay.getChildCount()); // the speed and four cameras
        assertEquals("70 km/h", ((TextView) overlay.getChildAt(0)).getText().toString());
        // Child 0 holds the speed text and child 4 the last camera's distance.
        assertEquals("1255 m", ((TextView) overlay.getChildAt(4)).getText().toString());

        // buttonExit is called directly with a null view, as the layout's click would call it.
        activity.buttonExit(null);
        assertFalse(windows.getViews().contains(overlay));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSettingAndIndexScreensStart() {
        Context context = RuntimeEnvironment.getApplication();
        // TestIdxActivity builds its index file name from this country code, giving ukr.mc4.3.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("Country_iso", "ukr").commit();
        assertNotNull(Robolectric.buildActivity(ScPrefActivity.class).setup().get().findPreference("Welrenix_notification_on_off"));
        assertEquals("ukr.mc4.3", Robolectric.buildActivity(TestIdxActivity.class).setup().get().mcFile.getName());
    }
}
