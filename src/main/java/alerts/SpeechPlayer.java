/*
 * Plays a queue of short sound clips and text-to-speech phrases one at a time. enqueueSound and
 * enqueueText append tagged entries and call playNext. playNext starts the head entry only when
 * neither the MediaPlayer nor the TTS engine is busy, and otherwise polls again through a
 * one-second retryTimer. Clips come from an ogg file in the SoundDirectory language folder or from
 * a bundled raw resource named in soundIds. A clip's completion or an utterance's end calls
 * playNext again. Audio focus is requested per clip unless focusMode is none and released once the
 * queue is empty.
 */
package alerts;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.Toast;

import info.torvevan.droid.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import storage.SoundDirectory;

public class SpeechPlayer {

    /**
     * Receives readable status messages from TTS initialisation; every call site checks for a null
     * listener.
     */
    public interface StatusListener {
        void onStatus(String status);
    }

    private final StatusListener listener;

    /**
     * Tag stored at index 0 of a queue entry to mark a sound clip; textTag marks a phrase.
     */
    private final String soundTag = "s";
    private final String textTag = "t";
    Context context = null;

    private int initStatus;

    private TextToSpeech tts;
    /**
     * Holds String[2] entries of {tag, payload}; index 0 is the entry being played or about to be
     * played.
     */
    ArrayList queue = new ArrayList();
    MediaPlayer mediaPlayer;
    float soundVolume = 1;
    float ttsVolume=1;

    /**
     * Maps clip names used by enqueueSound to raw resource ids; the same names are the base names
     * of override files.
     */
    HashMap soundIds = new HashMap();
    /**
     * Becomes true only after the engine accepted the language, and until then enqueueText drops
     * its text.
     */
    private boolean ttsReady = false;

    private int streamType = AudioManager.STREAM_NOTIFICATION;
    AudioManager audioManager;
    /**
     * Ignores focus changes; it exists only to pair requestAudioFocus with abandonAudioFocus.
     */
    AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener()
    {
        public void onAudioFocusChange(int focusChange){}

    };
    /**
     * Left at its default of 0, which equals AUDIOFOCUS_NONE, so no focus is requested until
     * setFocusMode is called.
     */
    private int focusMode;

    String language;
    /**
     * Single one-second countdown whose finish re-runs playNext; it is how a busy player is polled
     * until it frees up.
     */
    CountDownTimer retryTimer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }
        @Override
        public void onFinish() {
            playNext();
        }
    };
    /**
     * Runs the TTS callbacks on the thread that built the player, like retryTimer.
     */
    Handler handler = new Handler();
    /**
     * Set by togglePause; while true, both enqueue methods return without queueing.
     */
    private boolean stopped = false;
    /**
     * Largest queue length seen at the start of an enqueueSound call.
     */
    private int maxQueueSize = 0;

    /**
     * The TTS engine initialises asynchronously, so text enqueued before onInit succeeds is
     * dropped.
     */
    public SpeechPlayer(Context ctx, SpeechPlayer.StatusListener listener) {

        context = ctx;
        this.listener = listener;
        mediaPlayer = new MediaPlayer();
        language = getLocale(context).getLanguage();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        soundIds.put("add", R.raw.add);
        soundIds.put("addvt", R.raw.addvt);
        soundIds.put("alert", R.raw.alert);
        soundIds.put("beep1", R.raw.beep_1);
        soundIds.put("beep2", R.raw.beep_2);
        soundIds.put("beep3", R.raw.beep_3);

        soundIds.put("s1", R.raw.s1);
        soundIds.put("s1r0", R.raw.s1r0);
        soundIds.put("s2", R.raw.s2);
        soundIds.put("s3", R.raw.s3);
        soundIds.put("s4", R.raw.s4);
        soundIds.put("s5", R.raw.s5);
        soundIds.put("s6", R.raw.s6);
        soundIds.put("s7", R.raw.s7);
        soundIds.put("s8", R.raw.s8);
        soundIds.put("s9", R.raw.s9);
        soundIds.put("s11", R.raw.s11);
        soundIds.put("s11r0", R.raw.s11r0);
        soundIds.put("s12", R.raw.s12);
        soundIds.put("s13", R.raw.s13);
        soundIds.put("s14", R.raw.s14);
        soundIds.put("s15", R.raw.s15);
        soundIds.put("s16", R.raw.s16);
        soundIds.put("s18", R.raw.s18);
        soundIds.put("s19", R.raw.s19);
        soundIds.put("s20", R.raw.s20);
        soundIds.put("s21", R.raw.s21);
        soundIds.put("s22", R.raw.s22);
        soundIds.put("s23", R.raw.s23);
        soundIds.put("s24", R.raw.s24);

        soundIds.put("s100", R.raw.s100);
        soundIds.put("s101", R.raw.s101);
        soundIds.put("s102", R.raw.s102);
        soundIds.put("s103", R.raw.s103);
        soundIds.put("s104", R.raw.s104);
        soundIds.put("s105", R.raw.s105);
        soundIds.put("s106", R.raw.s106);
        soundIds.put("s107", R.raw.s107);
        soundIds.put("s107e", R.raw.s107e);
        soundIds.put("s108", R.raw.s108);
        soundIds.put("s201", R.raw.s201);
        soundIds.put("s202", R.raw.s202);
        soundIds.put("s203", R.raw.s203);
        soundIds.put("s1002", R.raw.s1002);

        soundIds.put("sp10", R.raw.sp10);
        soundIds.put("sp20", R.raw.sp20);
        soundIds.put("sp30", R.raw.sp30);
        soundIds.put("sp40", R.raw.sp40);
        soundIds.put("sp50", R.raw.sp50);
        soundIds.put("sp60", R.raw.sp60);
        soundIds.put("sp70", R.raw.sp70);
        soundIds.put("sp80", R.raw.sp80);
        soundIds.put("sp90", R.raw.sp90);
        soundIds.put("sp100", R.raw.sp100);
        soundIds.put("sp110", R.raw.sp110);
        soundIds.put("sp120", R.raw.sp120);
        soundIds.put("sp130", R.raw.sp130);
        soundIds.put("sp140", R.raw.sp140);

        soundIds.put("spkm", R.raw.spkm);
        soundIds.put("splim", R.raw.splim);
        soundIds.put("endcontrol", R.raw.endcontrol);
        soundIds.put("startcontrol", R.raw.startcontrol);

        soundIds.put("dc1", R.raw.dc1);
        soundIds.put("dc2", R.raw.dc2);
        soundIds.put("dc3", R.raw.dc3);

        // Инициализируем TTS движок
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                initStatus = status;
                // On failure only a status message is sent and ttsReady stays false.
                if (initStatus == TextToSpeech.SUCCESS) {
                    // определяем язык голоса
                    Locale locale = new Locale("ru");
                    // Guards the case where the callback arrives before the constructor has
                    // assigned tts.
                    if (tts != null) {
                        try {
                           int res = tts.setLanguage(locale);
                            // Any result but these two counts as usable.
                            if (res == TextToSpeech.LANG_MISSING_DATA || res == TextToSpeech.LANG_NOT_SUPPORTED) {
                                // если TTS движок не поддерживает данный язык, выдаем сообщение об этом
                                if (listener != null)
                                    listener.onStatus("ru" + " - Этот язык не поддерживается в устройстве");
                            } else {
                                ttsReady = true;
                                if (listener != null)
                                    listener.onStatus("Инициализация TTS OK!");
                            }
                        }
                        catch (Exception ex)
                        {
                            // An exception from setLanguage is reported and leaves text playback
                            // disabled.
                            if (listener != null)
                                listener.onStatus("TTS Ошибка " + ex.getMessage());
                            ttsReady =false;
                        }
                    }
                }
                else {
                    if (listener != null)
                        listener.onStatus("TTS Ошибка " + initStatus);
                }
            }
        });
    }

    /**
     * Returns the locale of the context's current resource configuration.
     */
    public static Locale getLocale(Context c)
    {
        Configuration config = c.getResources().getConfiguration();
        return config.locale;
    }

    public void enqueueSound(String sound)
    {
        if (stopped) return;
        // Updated before the drop rules below, so even ignored calls can raise the maximum.
        if (maxQueueSize < queue.size()) maxQueueSize=queue.size();
        // "alert" is accepted only into an empty queue.
        if (queue.size() > 0 && "alert".equals(sound)) return;
        // "splim" is dropped once more than three entries wait, e.g. at size 4 it is dropped and
        // at size 3 it is queued.
        if (queue.size() > 3 && "splim".equals(sound)) return;
        String[] params = new String[2];
        params[0] = soundTag;
        params[1] = sound;
        queue.add(params);
        playNext();
    }

    public void enqueueText(String text) {
        if (stopped) return;
        // Empty text is ignored, and text arriving before TTS is ready is discarded rather than
        // held.
        if ("".equals(text)) return;
        if (ttsReady) {
            String[] params = new String[2];
            params[0] = textTag;
            params[1] = text;
            queue.add(params);
            playNext();
        }
    }

    /**
     * Turning off clears the queue and resets the player, cutting off a running clip but not
     * speech already sent to the engine.
     */
    public void togglePause()
    {
        if (stopped)
        {
            stopped = false;
            Toast.makeText(context, R.string.speech_player_on, Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(context, R.string.speech_player_off, Toast.LENGTH_LONG).show();
            queue.clear();
            mediaPlayer.reset();
            stopped=true;
        }

    }

    /**
     * Replaces the MediaPlayer with a fresh one and empties the queue, leaving the stopped flag
     * and TTS untouched.
     */
    public void reset()
    {
        queue.clear();
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
    }

    public void shutdown()
    {
        // Timer and pending handler callbacks are cancelled first so no playNext runs while the
        // players are being torn down.
        retryTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Nulled so a later playNext builds a new player instead of using a released one.
            mediaPlayer = null;
        }
        if (queue != null) queue.clear();
    }

    /**
     * Each call handles at most the head entry; the queue advances through completion callbacks,
     * the retry timer or the recursive calls on failure.
     */
    public void playNext() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (mediaPlayer.isPlaying()) {
            retryTimer.start();
            return;
        }
        if (tts.isSpeaking()) {
            retryTimer.start();
            return;
        }
        // An empty queue stops polling and gives up any audio focus held.
        if (queue.size()==0) {
            retryTimer.cancel();
            if (focusMode!=AudioManager.AUDIOFOCUS_NONE) audioManager.abandonAudioFocus(focusListener);
            return;
        }
        if (soundTag.equals(((String[])queue.get(0))[0])) {
            try {
                // Returns the player to its idle state so setDataSource is allowed.
                mediaPlayer.reset();

                File lf = (new SoundDirectory(context).getLanguageDir(language));
                File sound=null;
                if(lf.isDirectory()){
                    sound = new File(lf.getPath(), ((String[])queue.get(0))[1]+".ogg");
                }
                if(sound!=null && sound.exists()){
                    mediaPlayer.setDataSource(sound.getAbsolutePath());
                } else
                {
                    try {
                        // An unknown name makes soundIds.get return null, and unboxing it throws
                        // the NullPointerException caught below, so the entry is skipped.
                        AssetFileDescriptor afd = context.getResources().openRawResourceFd((Integer)soundIds.get(((String[])queue.get(0))[1]));
                        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        // The descriptor is closed once the data source has been set.
                        afd.close();
                    }
                    catch (IOException e)
                    {
                        // Drops the failed entry and tries the next; each further failure adds one
                        // level of recursion.
                        queue.remove(0);
                        playNext();
                        return;
                    }
                    catch (NullPointerException ex) {
                        queue.remove(0);
                        playNext();
                        return;
                    }
                    catch (IllegalStateException ise)
                    {
                        queue.remove(0);
                        playNext();
                        return;
                    }
                }
                mediaPlayer.setVolume(soundVolume, soundVolume);
                mediaPlayer.setAudioStreamType(streamType);
                // Focus is always requested for the music stream, whatever streamType the clip
                // plays on.
                if (focusMode!=AudioManager.AUDIOFOCUS_NONE) audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, focusMode);
                // On completion the finished player is released and replaced before the next entry
                // starts.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.reset();
                        mp.release();
                        mediaPlayer = new MediaPlayer();
                        playNext();
                    }
                });
                // Synchronous prepare; an IOException here or from setDataSource drops the entry
                // through the catch below.
                mediaPlayer.prepare();
                mediaPlayer.start();
                // A clip entry leaves the queue as soon as it starts, and the isPlaying check
                // keeps the next one waiting.
                if (queue.size()>0) queue.remove(0);
            } catch (IOException ioe) {
                ioe.printStackTrace();
                queue.remove(0);
                playNext();
            }
        }
        else
        if (textTag.equals(((String[])queue.get(0))[0])) {
            // The utterance id is the text with a fixed prefix, so identical phrases get identical
            // ids.
            String message="end of message - "+((String[])queue.get(0))[1];
            HashMap<String, String> hash = new HashMap<String,String>();
            hash.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(streamType));
            hash.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, String.valueOf(ttsVolume));
            hash.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, message);
            // QUEUE_FLUSH discards anything the engine still holds; the entry stays at the head of
            // queue until onDone removes it.
            tts.speak(((String[])queue.get(0))[1], TextToSpeech.QUEUE_FLUSH, hash);
            // A new listener replaces the previous one for each phrase.
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String s) {

                }

                @Override
                public void onDone(String s) {
                    // Called on a TTS thread, so the queue is handled on the player's own thread, where a
                    // pause or reset may have emptied it meanwhile.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (queue.size()>0) queue.remove(0);
                            playNext();
                        }
                    });
                }

                @Override
                public void onError(String s) {
                    // Errors advance the queue exactly like a finished utterance.
                    onDone(s);
                }
            });
        }

    }

    /**
     * "OFF" disables focus requests, "V1" lets other audio duck, and any other value, null
     * included, takes transient focus.
     */
    public void setFocusMode(String mode) {
        if ("OFF".equals(mode)) focusMode = AudioManager.AUDIOFOCUS_NONE;
        else if ("V1".equals(mode)) focusMode = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
        else focusMode = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
    }

    /**
     * Same mapping as BeepPlayer, without a reload: the next clip and the next utterance read
     * streamType when they start.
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
        else streamType =AudioManager.STREAM_NOTIFICATION;
    }


    /**
     * Applies only to clips, e.g. 80 gives 0.8; ttsVolume stays at 1.
     */
    public void setVolume(int val) {
        soundVolume = val/100.0f;

    }
}
