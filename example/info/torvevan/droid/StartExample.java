/*
 * Runs one screen headlessly under Robolectric's native graphics, in a fixed order: host pieces,
 * the service binding, the activity, the simulated fixes, and finally a snapshot of the window.
 * The binding has to be registered before setup() so that a bind made while the screen starts
 * reaches the GpsService instance created here. Fixes are fed only after setup, so any listener
 * the screen registers while starting is already in place.
 */
package info.torvevan.droid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import backend.Backend;

import info.torvevan.droid.service.GpsService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program as a device would, with Robolectric as the host: launches an activity (property
 * "activity", the launcher by default), feeds it GPS fixes (property "fixes": lat,lon,km/h;...), then
 * saves a picture of its window (property "png", target/start.png by default).
 * Run: mvn -q test -Dtest=StartExample [-Dactivity=...] [-Dfixes=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    /**
     * A failure anywhere (unknown class name, malformed fix, unwritable path) fails the test
     * rather than being skipped.
     */
    @Test
    public void start() throws Exception {
        // The class name must name an Activity subclass; otherwise asSubclass throws
        // ClassCastException.
        String name = System.getProperty("activity", "info.torvevan.droid.rs.radar2.RadarActivity");
        // the host's part: the backend the app talks to, and media for the player to play
        Backend.start();
        new Sounds(RuntimeEnvironment.getApplication());
        // as on a device, a screen that binds GpsService gets the running service
        GpsService gps = Robolectric.buildService(GpsService.class).create().get();
        // Hands the binder of the service created above to every bindService for GpsService's
        // component, so the screen and the test share one service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), GpsService.class), gps.onBind(null));
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), name);
        // setup() takes the activity through create, start, resume and becoming visible, so its
        // window exists before the fixes and the snapshot.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();

        LocationManager locations = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
        // With no property, split yields one empty string, which the check below skips; trailing
        // or doubled semicolons are skipped the same way.
        for (String fix : System.getProperty("fixes", "").split(";")) {
            if (fix.isEmpty()) continue;
            // Each fix needs three fields; a missing one throws ArrayIndexOutOfBoundsException,
            // and a non-number throws NumberFormatException.
            String[] v = fix.split(",");
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(Double.parseDouble(v[0]));
            location.setLongitude(Double.parseDouble(v[1]));
            // Location speed is in metres per second, so km/h is divided by 3.6: for example, 90
            // km/h becomes 25 m/s.
            location.setSpeed(Float.parseFloat(v[2]) / 3.6f);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locations).simulateLocation(location);
            // Advancing the main looper one second per fix delivers the location and spaces the
            // fixes in looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // let timers and animations (some on the coroutine clock) run
        Thread.sleep(800);
        // Twenty 100 ms steps give the main looper two more seconds of time after the wall-clock
        // sleep.
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        View root = activity.getWindow().getDecorView();
        // createBitmap throws if the window has zero width or height, so the decor view must have
        // been laid out by setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The parent folder must already exist, or FileOutputStream throws FileNotFoundException.
        File png = new File(System.getProperty("png", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }
}
