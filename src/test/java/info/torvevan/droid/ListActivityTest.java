/*
 * Robolectric test that ListActivity, bound to a GpsService created in the test, lists the cameras
 * near the driven position sorted nearest first below a header row.
 */
package info.torvevan.droid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListAdapter;

import info.torvevan.droid.rs.CameraStore;
import info.torvevan.droid.service.GpsService;
import info.torvevan.droid.service.GpsServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    @Test
    public void listsTheCamerasGpsServiceSendsNearestFirst() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        GpsServiceTest.installCountry(context);
        new Sounds(context);
        GpsService service = Robolectric.buildService(GpsService.class, new Intent()).create().get();
        // bindService then hands the activity this service's binder, so the activity and the test
        // share one service.
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, GpsService.class), service.onBind(null));
        ActivityController<ListActivity> controller = Robolectric.buildActivity(ListActivity.class).setup();
        // One pause and resume before any fix runs the activity's rebinding path as well.
        controller.pause().resume();

        GpsServiceTest.drive(context, 47.830982, 70);

        ListAdapter list = controller.get().listView.getAdapter();
        assertEquals(3, list.getCount()); // the header, camera 3 at 240 m and camera 1 at 450 m
        // Row 0 is the header, so the cameras start at row 1.
        assertEquals(3, ((CameraStore.Camera) list.getItem(1)).id);
        assertEquals(1, ((CameraStore.Camera) list.getItem(2)).id);
    }
}
