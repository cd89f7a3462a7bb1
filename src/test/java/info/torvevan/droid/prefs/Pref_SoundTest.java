/*
 * A Robolectric test of the sound settings screen's two test buttons. The voice test plays through
 * the screen's voiceSound and the buzzer test through zummerSound. The private MediaPlayer and
 * SoundPool behind them are reached by reflection so their shadows' volumes can be read. Volumes
 * are stored as percentages and must reach the players as fractions, read afresh on every click.
 */
package info.torvevan.droid.prefs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;

import alerts.BeepPlayer;
import alerts.SpeechPlayer;
import info.torvevan.droid.Sounds;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Pref_SoundTest {

    /**
     * Runs the preference's click listener directly and idles the main looper so the playback it
     * posts is done.
     */
    static void click(Pref_Sound screen, String key) {
        Preference preference = screen.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theVoiceAndBuzzerTestsPlayThroughTheirPlayersAtTheirOwnVolumes() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // Stored as 40 and 70, so the players are expected to get 0.4 and 0.7.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("voice_volume", 40).putInt("zummer_volume", 70).commit();
        // a beep file in the language folder, so the SoundPool shadow records its playbacks by path
        File beep = new File(new File(context.getExternalFilesDir("sound"), context.getResources().getConfiguration().locale.getLanguage()), "beep1.ogg");
        beep.getParentFile().mkdirs();
        beep.createNewFile();
        Sounds sounds = new Sounds(context);
        Pref_Sound screen = Robolectric.buildActivity(Pref_Sound.class).setup().get();

        click(screen, "voise_test");
        // The voice test plays exactly one clip, s1.
        assertEquals(Arrays.asList("s1"), sounds.played);
        Field player = SpeechPlayer.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        assertEquals(0.4f, shadowOf((MediaPlayer) player.get(screen.voiceSound)).getLeftVolume(), 1e-6);

        Field pool = BeepPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        click(screen, "zummer_test");
        // The buzzer volume changes between the two clicks, so the second playback must use 0.3.
        // This shows the volume is read on each click and not once at start.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("zummer_volume", 30).commit();
        click(screen, "zummer_test");
        SoundPool played = (SoundPool) pool.get(screen.zummerSound);
        assertEquals(0.7f, shadowOf(played).getPathPlaybacks(beep.getPath()).get(0).leftVolume, 1e-6);
        // Playbacks of the beep file are listed in order: first at 0.7, then at 0.3.
        assertEquals(0.3f, shadowOf(played).getPathPlaybacks(beep.getPath()).get(1).leftVolume, 1e-6);
    }
}
