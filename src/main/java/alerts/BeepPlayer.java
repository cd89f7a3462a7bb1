/*
 * Plays five short beeps through a SoundPool, preferring ogg files in a per-language folder under
 * the app's external "sound" files directory and falling back to bundled raw resources. The
 * constructor takes the language from the device locale and the stream choice from default shared
 * preferences. setStreamType rebuilds the pool through loadSounds, because a SoundPool's stream
 * type is fixed when it is built. playBeep maps codes 1 to 5 onto the loaded sample ids, using the
 * mute flag and volume fields at each call.
 */
package alerts;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import info.torvevan.droid.R;

import java.io.File;
import java.util.Locale;

public class BeepPlayer {
    private SoundPool soundPool;
    String language;
    private int beep1Id;
    private int beep2Id;
    private int beep3Id;
    private int beep4Id;
    private int beep5Id;
    /**
     * Linear gain from 0 to 1 applied to both channels, set from a percentage by setVolume.
     */
    private float volume = 1.0f;
    /**
     * Default stream, replaced in the constructor by whatever the "audio_stream" preference maps
     * to.
     */
    private int streamType = AudioManager.STREAM_NOTIFICATION;
    private boolean muted = false;
    private Context context;

    /**
     * A missing "audio_stream" preference counts as "NOTIFICATION"; setStreamType already loads
     * the sounds once before the explicit loadSounds call.
     */
    public BeepPlayer(Context ctx) {
        context=ctx;
        Locale locale = context.getResources().getConfiguration().locale;
        language = locale.getLanguage();
        SharedPreferences sp= PreferenceManager
                .getDefaultSharedPreferences(context);
        setStreamType(sp.getString("audio_stream", "NOTIFICATION"));
        loadSounds();
    }

    /**
     * Returns the locale from the context's current resource configuration.
     */
    public static Locale getLocale(Context c)
    {
        Configuration config = c.getResources().getConfiguration();
        return config.locale;
    }

    public void loadSounds(){
        // Folder named by the language code, created on first use so that override files have a
        // place to go.
        File lf = new File(context.getExternalFilesDir("sound"),language);
        if(!lf.exists())lf.mkdirs();
        // Ids from the old pool mean nothing in the new one, which is why all five beeps are
        // reloaded below.
        if (soundPool != null) soundPool.release();
        // Up to five streams can sound at once; the stream type comes from the last setStreamType.
        soundPool = new SoundPool(5, streamType, 0);
        // A file in the language folder overrides the bundled sound
        File beep1=null, beep2=null, beep3=null, beep4=null, beep5=null;
        // If the folder could not be created, the beep files stay null and every beep falls
        // through to its bundled resource.
        if(lf.isDirectory()){
            beep1 = new File(lf.getPath(), "beep1.ogg");
            beep2 = new File(lf.getPath(), "beep2.ogg");
            beep3 = new File(lf.getPath(), "beep3.ogg");
            beep4 = new File(lf.getPath(), "beep4.ogg");
            beep5 = new File(lf.getPath(), "beep5.ogg");
        }
        // SoundPool.load decodes asynchronously and returns the id at once, so a beep played right
        // after a reload may be silent.
        if(beep1!=null && beep1.exists()){
            beep1Id = soundPool.load(beep1.getPath(),1);
        } else {
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.beep_1);
            beep1Id = soundPool.load(afd,1);
        }
        if(beep2!=null && beep2.exists()) {
            beep2Id = soundPool.load(beep2.getPath(), 1);
        } else {
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.beep_2);
            beep2Id = soundPool.load(afd,1);
        }
        if(beep3!=null && beep3.exists()) {
            beep3Id = soundPool.load(beep3.getPath(), 1);
        } else {
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.beep_3);
            beep3Id = soundPool.load(afd,1);
        }
        if(beep4!=null && beep4.exists()) {
            beep4Id = soundPool.load(beep4.getPath(), 1);
        } else {
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.beep_4);
            beep4Id = soundPool.load(afd,1);
        }
        if(beep5!=null && beep5.exists()) {
            beep5Id = soundPool.load(beep5.getPath(), 1);
        } else {
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.beep_5);
            beep5Id = soundPool.load(afd,1);
        }
    }

    /**
     * Only flips the flag; sounds already playing are not stopped.
     */
    public void toggleMute() {
        if (muted)
            muted=false;
        else
            muted=true;
    }

    /**
     * Any code outside 1 to 5 plays nothing; each beep plays once at normal rate with priority 1
     * and equal left and right volume.
     */
    public void playBeep(int code) {
        if (muted)
            return;
        if (code==1)
            soundPool.play(beep1Id, volume, volume, 1, 0, 1.0f);
        else if (code==2)
            soundPool.play(beep2Id, volume, volume, 1, 0, 1.0f);
        else if (code==3)
            soundPool.play(beep3Id, volume, volume, 1, 0, 1.0f);
        else if (code==4)
            soundPool.play(beep4Id, volume, volume, 1, 0, 1.0f);
        else if (code==5)
            soundPool.play(beep5Id, volume, volume, 1, 0, 1.0f);
    }

    /**
     * Any unmatched or null name falls back to the notification stream, and the CHANNEL_ names
     * pass their number straight through as the stream value.
     */
    public void setStreamType(String type)
    {
        if ("VOICE_CALL".equals(type)) {
            streamType =AudioManager.STREAM_VOICE_CALL;
        }
        else if ("MUSIC".equals(type)) {
            streamType =AudioManager.STREAM_MUSIC;
        }
        else if ("SYSTEM".equals(type)) {
            streamType =AudioManager.STREAM_SYSTEM;
        }
        else if ("RING".equals(type)) {
            streamType =AudioManager.STREAM_RING;
        }
        else if ("ALARM".equals(type)) {
            streamType =AudioManager.STREAM_ALARM;
        }
        else if ("CHANNEL_6".equals(type)) {
            streamType =6;
        }
        else if ("CHANNEL_9".equals(type)) {
            streamType =9;
        }
        else if ("CHANNEL_11".equals(type)) {
            streamType =11;
        }
        else if ("CHANNEL_12".equals(type)) {
            streamType =12;
        }
        else {
            streamType =AudioManager.STREAM_NOTIFICATION;
        }
        // Rebuilds the pool so the new stream type takes effect.
        loadSounds();
    }

    /**
     * After this the pool cannot play; a later loadSounds call builds a fresh one.
     */
    public void release() { soundPool.release();}

    /**
     * Converts a percentage with float division, e.g. 37 gives 0.37 and 100 gives 1.0; no clamping
     * is applied.
     */
    public void setVolume(int volume) {
        this.volume = volume/100.0f;
    }
}
