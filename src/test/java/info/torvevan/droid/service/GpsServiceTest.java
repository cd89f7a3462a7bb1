/*
 * Robolectric tests of GpsService. Each test builds the service, feeds fixes through the
 * LocationManager shadow with drive, and checks the camera markers held by app, the clips Sounds
 * records as played, track recording and task broadcasts. installCountry and drive are shared with
 * the screen tests, which rely on the same sample file and the same position between camera 1
 * ahead and camera 2 behind. setUp makes a new Sounds, and the tests read its played list.
 */
package info.torvevan.droid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import info.torvevan.droid.DownloadFileDialog;
import info.torvevan.droid.DownloadFileDialogTest;
import info.torvevan.droid.R;
import info.torvevan.droid.Sounds;
import info.torvevan.droid.app;

import backend.Backend;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GpsServiceTest {

    Application context;
    Sounds sounds;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        installCountry(context);
        sounds = new Sounds(context);
    }

    /** The sample country file of the backend stand-in, chosen as the program's country. */
    public static void installCountry(Application context) throws Exception {
        // The source path is relative to the working directory, so the tests must run from the
        // project root; REPLACE_EXISTING lets repeated setups copy over an earlier file.
        File dir = context.getExternalFilesDir("spcam");
        Files.copy(new File("stubs/server/spcam/ukr.mc7.1").toPath(), new File(dir, "ukr.mc7.1").toPath(), StandardCopyOption.REPLACE_EXISTING);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("iso", "ukr").commit();
    }

    /** A fix heading north at 47.830982, 35.156775 (sample camera 1 is 450 m ahead, 2 is 500 m behind). */
    public static void drive(Application context, double latitude, float kmh) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(35.156775);
        location.setBearing(0);
        // setSpeed takes metres per second: 70 / 3.6 ≈ 19.44 m/s.
        location.setSpeed(kmh / 3.6f);
        location.setTime(System.currentTimeMillis());
        // Both the wall time and the elapsed-realtime time are set to now, as a real fix carries
        // both.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // simulateLocation hands the fix to the listeners registered with the LocationManager.
        shadowOf((LocationManager) context.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(location);
        // Advances the main looper's clock by one second and runs whatever falls due, including
        // handlers delayed by up to a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aFixNearACameraAheadWarnsAndPlacesItsMarker() {
        // Other tests only create the service and still hear the camera clip, so create alone is
        // enough for fixes to be handled.
        Robolectric.buildService(GpsService.class, new Intent()).create().startCommand(0, 1);
        drive(context, 47.830982, 70);

        assertTrue(app.getMarkers().get(1) != null);
        // The distance to camera 1 must be 450 m, give or take 5 m.
        assertEquals(450, app.getMarkers().get(1).distance, 5);
        assertNull("camera 2 is behind", app.getMarkers().get(2));
        // The alert clip must come first; the camera clip s2 may come anywhere after it.
        assertEquals("alert", sounds.played.get(0));
        assertTrue(sounds.played.toString(), sounds.played.contains("s2"));
    }

    @Test
    public void aVoiceFileThatCannotBeReadIsSkippedAndTheWarningGoesOn() throws Exception {
        // The voice file lives at sound/<language of the current locale>/alert.ogg under the
        // external files folder.
        File alert = new File(new File(context.getExternalFilesDir("sound"), context.getResources().getConfiguration().locale.getLanguage()), "alert.ogg");
        alert.getParentFile().mkdirs();
        alert.createNewFile();
        // MediaPlayer throws IOException for this file only, so loading the alert fails while the
        // other clips can still play.
        ShadowMediaPlayer.addException(DataSource.toDataSource(alert.getAbsolutePath()), new IOException("unreadable"));
        Robolectric.buildService(GpsService.class, new Intent()).create();
        drive(context, 47.830982, 70);

        assertTrue(sounds.played.toString(), sounds.played.contains("s2"));
    }

    @Test
    public void aCameraFileDownloadedWhileTheServiceRunsIsWarnedOf() throws Exception {
        // With the country file deleted before the service starts, the first fix finds no camera.
        new File(context.getExternalFilesDir("spcam"), "ukr.mc7.1").delete();
        Robolectric.buildService(GpsService.class, new Intent()).create().startCommand(0, 1);
        drive(context, 47.830982, 70);
        assertNull(app.getMarkers().get(1));

        Backend.start();
        DownloadFileDialog dialog = Robolectric.buildActivity(DownloadFileDialog.class).setup().get();
        dialog.findViewById(R.id.downloadButton).performClick();
        // Waits until the dialog finishes, which ends the download.
        DownloadFileDialogTest.await(dialog::isFinishing);
        // A new fix must find camera 1 in the downloaded file without the service being restarted.
        drive(context, 47.830982, 70);

        assertEquals(450, app.getMarkers().get(1).distance, 5);
        assertTrue(sounds.played.toString(), sounds.played.contains("s2"));
    }

    @Test
    public void aTypeSwitchedOffInTheTypeSettingsIsNotWarned() {
        // Camera 1 is of type 2, so switching type2 off must drop both its marker and its clip.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("type2", false).commit();
        Robolectric.buildService(GpsService.class, new Intent()).create();
        drive(context, 47.830982, 70);

        assertNull(app.getMarkers().get(1));
        assertTrue(sounds.played.toString(), !sounds.played.contains("s2"));
    }

    @Test
    public void theTrackRecordsEachFixWhileOn() {
        GpsService service = Robolectric.buildService(GpsService.class, new Intent()).create().get();
        // toggle turns recording on before the fixes, so both of them are kept.
        service.toggle();
        drive(context, 47.830982, 70);
        drive(context, 47.831500, 70);

        assertEquals(2, ((info.torvevan.droid.model.TrackPoint) app.tracks.get(-1)).locations.size());
    }

    @Test
    public void taskBroadcastsReachTheService() {
        GpsService service = Robolectric.buildService(GpsService.class, new Intent()).create().get();
        drive(context, 47.830982, 70);
        // Task 5 with track true stores the last fix as pendingPoint and sets pendingTrack; task 8
        // below clears pendingPoint.
        context.sendBroadcast(new Intent("info.torvevan.droid.GpsService").putExtra("task", 5).putExtra("track", true));
        // Broadcasts are delivered through the main looper, so it is idled before the fields are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(47.830982, service.pendingPoint.getLatitude(), 1e-6);
        assertTrue(service.pendingTrack);

        context.sendBroadcast(new Intent("info.torvevan.droid.GpsService").putExtra("task", 8));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(service.pendingPoint);
    }
}
