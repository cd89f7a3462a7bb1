/*
 * Loads the chosen country's camera file into a map keyed by camera id, reading it field by field
 * in the order the class comment gives. All work happens in the constructor, so each new instance
 * reflects the file as it is at that moment. A flags byte of 0 yields an empty cache.
 */
package cache;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import info.torvevan.droid.rs.CameraStore;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The cameras of the chosen country (preference "iso"), keyed by id, read from its file
 * "<iso>.mc7.1" in the "spcam" folder. The file is big-endian binary:
 * byte flags (0 no data, 1 standard, 2 advanced), int country, int revision, int count, then per
 * camera: int id, int latitude E6, int longitude E6, short type, short speed, short direction,
 * byte kind, byte danger class, byte warning, short rating, byte mulage, byte time from,
 * byte time to, byte active.
 */
public class CameraCache extends SparseArray<CameraStore.Camera> {

    public CameraCache(Context context) {
        // With no "iso" preference, the file read is "0.mc7.1".
        String iso = PreferenceManager.getDefaultSharedPreferences(context).getString("iso", "0");
        File file = new File(context.getExternalFilesDir("spcam"), iso + ".mc7.1");
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            // A flags byte of 0 means the file holds no data, so the cache stays empty.
            if (in.readByte() == 0) return;
            // The country and revision ints are read only to skip past them.
            in.readInt();
            in.readInt();
            // A zero or negative count reads no cameras.
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                CameraStore.Camera c = new CameraStore.Camera();
                c.id = in.readInt();
                // Coordinates are stored as millionths of a degree: for example, 55751244 becomes
                // 55.751244.
                c.latitude = in.readInt() / 1e6;
                c.longitude = in.readInt() / 1e6;
                c.type = in.readShort();
                c.speed = in.readShort();
                c.direction = in.readShort();
                c.kind = in.readByte();
                c.dangerClass = in.readByte();
                c.warning = in.readByte();
                c.rating = in.readShort();
                c.mulage = in.readByte();
                c.timeFrom = in.readByte();
                c.timeTo = in.readByte();
                // Any non-zero byte counts as active.
                c.active = in.readByte() != 0;
                // A repeated id replaces the earlier camera, so the last record in the file wins.
                put(c.id, c);
            }
        } catch (IOException e) {
            // no file, or a cut one: the cameras read so far stay
        }
    }
}
