/*
 * Filters batches of RadarObject cameras against user preferences and turns the ones that pass
 * into queued voice cues on a SpeechPlayer and beeps on a BeepPlayer. Int and boolean preferences
 * are read through intCache, which keeps each value after its first read. The listener registered
 * in the constructor evicts the changed key so the next read reloads it, and stream or volume
 * changes also push fresh settings into both players. onCamerasUpdated is the main entry: it
 * throttles batches, filters each camera, then calls speakCamera and playZummerAlert. release
 * unregisters the listener and nulls both players, so it must be the last call.
 */
package alerts;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.widget.Toast;

import cache.CameraCache;
import info.torvevan.droid.app;
import info.torvevan.droid.rs.objects.RadarObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Facade object that routes alert events to voice and zummer players.
 */
public class AlertManager {
    /**
     * Camera ids held as keys here are passed over by onCamerasUpdated.
     */
    private final HashMap skippedCams;
    /**
     * Memo of preference values keyed by full preference name. Booleans are stored as 1 or 0, so
     * both getters share one map, and an entry stays until the listener removes its key.
     */
    private final HashMap intCache;
    /**
     * Last voice alert time in epoch seconds, keyed by the type and limit key built in speakCamera
     * (type * 10000 + speed).
     */
    private final SparseArray lastAlertTimes = new SparseArray();
    private final SharedPreferences prefs;
    private SpeechPlayer voicePlayer;
    private BeepPlayer zummerPlayer;
    private final String saySpeedLimitKey;
    private final String sayKilometersPerHourKey;
    private final String mulageZummerKey;
    private final String mulageVoiceKey;
    private final String obgRatingKey;
    private final String obgIndividualRatingKey;
    private final String camsOnlyBackKey;
    private final String considerTimeKey;
    private final String systemVolumeKey;
    private final String additionalInformationKey;
    private final String audioStreamKey;
    private final String setZummerAlertKey;
    private final String indRatingKey;
    private final String endControlAreaKey;
    private final String sayEndControlKey;
    private final String sayAdditionalInfoKey;
    private final String sayAttentionKey;
    private final String saySpeedKey;
    private final String voiceVolumeKey;
    private final String zummerVolumeKey;
    private final String setVoiceAlertKey;
    Context context;
    /**
     * Wall-clock millis of the last batch onCamerasUpdated processed, used for its 900 ms
     * throttle.
     */
    private long lastScanMillis;
    private SparseArray cache;
    /**
     * Last time, in epoch seconds, each camera id was spoken; it blocks repeats of one camera for
     * 20 minutes.
     */
    private final SparseArray lastCamTimes = new SparseArray();
    private String audioStream = "NOTIFICATION";
    private String audioFocus = "OFF";
    /**
     * Matches audioStream's default until applyStreamSettings runs.
     */
    private int streamType = AudioManager.STREAM_NOTIFICATION;
    /**
     * Seconds during which another camera with the same type and limit stays silent: 60 when the
     * filtertime preference is on, else 0.
     */
    private long filterWindow;
    private final SharedPreferences.OnSharedPreferenceChangeListener prefListener;

    public AlertManager(Context ctx) {
        zummerVolumeKey = "zummer_volume";
        voiceVolumeKey = "voice_volume";
        setVoiceAlertKey = "voice_alert";
        saySpeedKey = "Say_speed_on_off";
        sayAttentionKey = "Say_attention_on_off";
        sayAdditionalInfoKey = "Say_additional_information_on_off";
        sayEndControlKey = "say_endcontrol";
        endControlAreaKey = "end_control_area";
        indRatingKey = "ind_rating";
        setZummerAlertKey = "zummer_alert";
        audioStreamKey = "audio_stream";
        additionalInformationKey = "additional_information";
        systemVolumeKey = "system_volume";
        considerTimeKey = "settings_consider_time";
        camsOnlyBackKey = "cams_only_back";
        obgIndividualRatingKey = "obg_individual_rating";
        obgRatingKey = "obg_rating";
        mulageVoiceKey = "mulage_voice";
        mulageZummerKey = "mulage_zummer";
        sayKilometersPerHourKey = "say_kilometers_per_hour";
        saySpeedLimitKey = "say_speed_limit";
        this.context = ctx;
        cache = new CameraCache(context);
        intCache = new HashMap<String, Integer>();
        skippedCams = new HashMap();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Players must exist before applyStreamSettings runs, because it pushes volume, stream and
        // focus into them.
        voicePlayer = new SpeechPlayer(ctx, null);
        zummerPlayer = new BeepPlayer(ctx);
        init();
        applyStreamSettings();

        // With system_volume on (the default), the chosen stream is raised to its maximum once at
        // construction. On Android M and later this happens only when notification policy access
        // is granted, and an IllegalArgumentException from AudioManager is shown as a toast
        // instead of failing construction.
        if (getBoolPref(systemVolumeKey, true) == 1) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                try {
                    int last = am.getStreamMaxVolume(streamType);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                        am.setStreamVolume(streamType, last, AudioManager.FLAG_PLAY_SOUND);
                     else {
                        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (nm != null && nm.isNotificationPolicyAccessGranted())
                            am.setStreamVolume(streamType, last, AudioManager.FLAG_PLAY_SOUND);
                    }
                } catch (IllegalArgumentException ex) {
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }

        if (prefs.getBoolean("filtertime", false)) filterWindow = 60;
        else filterWindow = 0;

        prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences shp, String key) {
                // A null key names no entry to evict, so nothing is done.
                if (key == null) return;

                if (key.equals("filtertime")) {
                    if (shp.getBoolean("filtertime", false)) {
                        filterWindow = 60;
                    } else {
                        filterWindow = 0;
                    }
                } else if (key.equals(sayEndControlKey)) {
                    intCache.remove(key);
                } else if (key.equals(camsOnlyBackKey)) {
                    intCache.remove(key);
                } else if (key.equals(endControlAreaKey)) {
                    intCache.remove(key);
                } else if (key.contains(setVoiceAlertKey)) {
                    intCache.remove(key);
                } else if (key.contains(setZummerAlertKey)) {
                    intCache.remove(key);
                } else if (key.contains(sayAttentionKey)) {
                    intCache.remove(key);
                } else if (key.contains(saySpeedKey)) {
                    intCache.remove(key);
                } else if (key.contains(additionalInformationKey)) {
                    intCache.remove(key);
                } else if (key.contains(considerTimeKey)) {
                    intCache.remove(key);
                } else if (key.equals(saySpeedLimitKey)) {
                    intCache.remove(key);
                } else if (key.equals(sayKilometersPerHourKey)) {
                    intCache.remove(key);
                } else if (key.equals(obgRatingKey)) {
                    intCache.remove(key);
                } else if (key.equals(mulageVoiceKey)) {
                    intCache.remove(key);
                } else if (key.equals(mulageZummerKey)) {
                    intCache.remove(key);
                } else if (key.equals(zummerVolumeKey) || key.equals(voiceVolumeKey) || key.equals(audioStreamKey)) {
                    intCache.remove(key);
                    applyStreamSettings();
                } else if (key.equals(systemVolumeKey)) {
                    intCache.remove(key);
                }
            }
        };
        prefs.registerOnSharedPreferenceChangeListener(prefListener);
    }

    /**
     * Returns the cached value if present; otherwise it reads SharedPreferences once and caches
     * the result, which is then returned until the listener evicts its key.
     */
    private int getIntPref(String k, int def) {
        if (!intCache.containsKey(k)) {
            intCache.put(k, prefs.getInt(k, def));
        }
        return (Integer) (intCache.get(k));
    }

    /**
     * Uses the same caching as getIntPref but stores the boolean as 1 or 0, so callers compare the
     * result with 1.
     */
    private int getBoolPref(String k, boolean def) {
        if (!intCache.containsKey(k)) {
            intCache.put(k, prefs.getBoolean(k, def) ? 1 : 0);
        }
        return (Integer) (intCache.get(k));
    }

    /**
     * Maps the audio_stream name to an AudioManager stream number, falling back to
     * STREAM_NOTIFICATION for any unlisted name. It then hands volume, stream name and focus mode
     * to each player that is not null. audio_focus and audio_stream are read directly every time,
     * while the volumes go through intCache.
     */
    private void applyStreamSettings() {
        audioFocus = prefs.getString("audio_focus", "OFF");
        audioStream = prefs.getString(audioStreamKey, "NOTIFICATION");
        if ("VOICE_CALL".equals(audioStream)) streamType = AudioManager.STREAM_VOICE_CALL;
        else if ("MUSIC".equals(audioStream)) streamType = AudioManager.STREAM_MUSIC;
        else if ("SYSTEM".equals(audioStream)) streamType = AudioManager.STREAM_SYSTEM;
        else if ("RING".equals(audioStream)) streamType = AudioManager.STREAM_RING;
        else if ("ALARM".equals(audioStream)) streamType = AudioManager.STREAM_ALARM;
        else if ("CHANNEL_6".equals(audioStream)) streamType = 6;
        else if ("CHANNEL_9".equals(audioStream)) streamType = 9;
        else if ("CHANNEL_11".equals(audioStream)) streamType = 11;
        else if ("CHANNEL_12".equals(audioStream)) streamType = 12;
        else streamType = AudioManager.STREAM_NOTIFICATION;

        if (zummerPlayer != null) {
            zummerPlayer.setVolume(getIntPref(zummerVolumeKey, 90));
            zummerPlayer.setStreamType(audioStream);
        }
        if (voicePlayer != null) {
            voicePlayer.setVolume(getIntPref(voiceVolumeKey, 90));
            voicePlayer.setStreamType(audioStream);
            voicePlayer.setFocusMode(audioFocus);
        }
    }

    public void start() {
        voicePlayer.togglePause();
        zummerPlayer.toggleMute();
    }

    /**
     * Unregisters the listener so preference changes stop reaching this object; afterwards the
     * players are null and the other public methods can no longer be used.
     */
    public void release() {
        voicePlayer.shutdown();
        voicePlayer = null;
        zummerPlayer.release();
        zummerPlayer = null;
        prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
    }

    /**
     * Queues the spoken description of one camera unless a repeat filter or the per-type voice
     * setting suppresses it. Both timestamps are recorded only when speech is queued.
     */
    public void speakCamera(RadarObject c) {

        long ts = System.currentTimeMillis() / 1000L;

        // The same camera spoken within the last 1200 seconds is skipped: if it was spoken at
        // 1000, a call at 2100 sees 1000 > 900 and returns.
        if ((Long) lastCamTimes.get(c.id, 0L) > (ts - 20 * 60)) {
            return;
        }

        // The scale of the type settings: -11 and below disables voice for the type. From -10 to
        // -1 (default -1) there is no speed check. From 0 up it is an offset: voiceAlert 10 and limit 60
        // speak only when alertSpeed is at least 70.
        int voiceAlert = getIntPref(setVoiceAlertKey + c.type, -1);
        if (voiceAlert <= -11) return;

        // Groups cameras by type and limit, so type 3 with speed 60 gives 30060.
        int typeLimitKey = c.type * 10000 + c.speed;
        int attention = getBoolPref(sayAttentionKey + c.type, true);
        int addInfo = getBoolPref(sayAdditionalInfoKey + c.type, true);

        // With filterWindow 60, another camera in the same group stays silent for a minute. With
        // 0, the call is skipped only if a stored time is later than now.
        if ((Long) lastAlertTimes.get(typeLimitKey, 0L) > ts - filterWindow) {
            return;
        }

        if ((voiceAlert >= 0) && (c.speed + voiceAlert > c.alertSpeed)) {
            return;
        }

        // Enqueue order is the spoken order: chime, type, danger class, status, speed phrase, then
        // extra text.
        if (attention == 1) {
            voicePlayer.enqueueSound("alert");
        }


        // Type 100 of kind 2 speaks only s1002 and skips the rest, but its times are still
        // recorded below.
        if ((c.type == 100) && (c.kind == 2)) voicePlayer.enqueueSound("s1002");
        else {
            voicePlayer.enqueueSound("s" + c.type);
            if (c.dangerClass == 1) voicePlayer.enqueueSound("dc1");
            else if (c.dangerClass == 2) voicePlayer.enqueueSound("dc2");
            else if (c.dangerClass == 3) voicePlayer.enqueueSound("dc3");

            if ((c.warning < 1) && (c.isActive()))
                voicePlayer.enqueueSound("s1r" + 0);

            // The speed is spoken only for a positive limit; the splim and spkm words around the
            // number each have their own global switch.
            if ((getBoolPref(saySpeedKey + c.type, true) == 1) && (c.speed > 0)) {
                if (getBoolPref(saySpeedLimitKey, true) == 1) {
                    voicePlayer.enqueueSound("splim");
                }
                voicePlayer.enqueueSound("sp" + c.speed);
                if (getBoolPref(sayKilometersPerHourKey, true) == 1) {
                    voicePlayer.enqueueSound("spkm");
                }
            }

            // Extra text needs both the global additional_information switch (default off) and the
            // per-type switch.
            if ((getBoolPref(additionalInformationKey, false) == 1) && (addInfo == 1)) {
                String info = app.getAdditionalInfo(c.id);
                if (info != null) {
                    voicePlayer.enqueueText(info);
                }
            }
        }

        lastCamTimes.put(c.id, ts);
        lastAlertTimes.put(typeLimitKey, ts);
    }

    /**
     * An empty list returns without touching lastScanMillis. A batch arriving within 900 ms of the
     * last processed one is dropped whole. Otherwise each camera passes the filters below and gets
     * either an end-of-control cue or voice and beep handling.
     */
    public void onCamerasUpdated(ArrayList<RadarObject> cams) {
        if (cams.size() < 1) return;


        long now = System.currentTimeMillis();
        if (now - lastScanMillis > 900) {
            lastScanMillis = now;
            // Local hour of day, 0 to 23, used by the time-window filter.
            int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);

            for (RadarObject camera : cams) {
                if (skippedCams.containsKey(camera.id)) continue;
                if (camera.type == 0) continue;


                // With cams_only_back on, active cameras with dangerClass 0 are skipped.
                if (getBoolPref(camsOnlyBackKey, false) == 1) {
                    if ((camera.dangerClass == 0) && (camera.isActive())) continue;
                }

                if (getBoolPref(considerTimeKey, false) == 1) {
                    if (!isWithinHours(hour, camera.timeFrom, camera.timeTo)) continue;
                }

                // Rating -1 takes its own path. Beyond 300, the endcontrol sound plays if
                // say_endcontrol is on; within 300, an active camera gets beep 5 if
                // end_control_area is on. Neither speakCamera nor playZummerAlert runs for these
                // cameras.
                if (camera.rating == -1) {
                    if (camera.distance > 300) {
                        if (getBoolPref(sayEndControlKey, true) == 1) {
                            voicePlayer.enqueueSound("endcontrol");
                        }
                    } else if (getBoolPref(endControlAreaKey, true) == 1) {
                        if (camera.isActive()) {
                            zummerPlayer.playBeep(5);
                        }
                    }
                } else {
                    // Voice needs mulage 0 plus either a positive warning or mulage_voice on.
                    // Beeps ignore mulage and need only a positive warning or mulage_zummer on.
                    if ((camera.mulage == 0) && ((camera.warning > 0) || (getBoolPref(mulageVoiceKey, true) == 1)))
                        speakCamera(camera);

                    if ((camera.warning > 0) || (getBoolPref(mulageZummerKey, true) == 1))
                        playZummerAlert(camera);
                }
            }
        }
    }

    /**
     * Uses the same per-type scale as the voice setting (zummer_alert + type), but compares
     * against alertSpeed within 300 and alertSpeedFar beyond. With setting 5, speed 60, distance
     * 500 and alertSpeedFar 62, the sum 65 > 62 means no beep. A higher rating picks a lower beep
     * number: above 250 gives 1, 151 to 250 gives 2, and anything lower gives 3.
     */
    public void playZummerAlert(RadarObject c) {

        int zummerAlert = getIntPref(setZummerAlertKey + c.type, -1);
        if (zummerAlert <= -11) return;
        int speedLimit = c.distance < 300 ? c.alertSpeed : c.alertSpeedFar;
        if ((zummerAlert >= 0) && (c.speed + zummerAlert > speedLimit)) return;
        if ((c.rating > 250)) {
            zummerPlayer.playBeep(1);
        } else if ((c.rating > 150)) {
            zummerPlayer.playBeep(2);
        } else {
            zummerPlayer.playBeep(3);
        }
    }

    /**
     * Hours form a half-open window [from, to), and equal bounds mean all day. When to < from the
     * window crosses midnight, so to and early hours gain 24. From 22 to 6 becomes 22 to 30: hour
     * 3 becomes 27 and is inside, while hour 12 is not.
     */
    private boolean isWithinHours(float hour, float from, float to) {
        if (from == to) return true;

        if (to < from) {
            if (hour < to) hour = hour + 24;
            to = to + 24;
        }

        return hour >= from && hour < to;
    }

    private void init() {
    }

    /**
     * These pass-through methods bypass every filter and repeat check above.
     */
    public void playSound(String sound) {
        voicePlayer.enqueueSound(sound);
    }

    public void speak(String text) {
        voicePlayer.enqueueText(text);
    }

    public void stopVoice() {
        voicePlayer.reset();
    }

    public void playZummer(int sound) {
        zummerPlayer.playBeep(sound);
    }


}
