/*
 * Tells apart which R.raw clips shadow MediaPlayers are given. The constructor installs a static
 * file-descriptor transform that turns each descriptor into a "raw@offset" key. It then opens
 * every R.raw resource so that each key is mapped to the resource's field name. The media-info
 * provider, called for each data source a player is set to, appends that name, or "?" for unknown
 * sources, to played. Players must get their sources after construction, because the hooks are
 * static and set only here.
 */
package info.torvevan.droid;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Records the names of the R.raw clips that the app's MediaPlayers are given, in order. */
public final class Sounds {

    /**
     * Filled by the media-info provider, one entry per data source set, in call order.
     */
    public final List<String> played = new ArrayList<>();

    public Sounds(Context context) throws Exception {
        Map<DataSource, String> names = new HashMap<>();
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        for (Field field : R.raw.class.getFields()) {
            try (AssetFileDescriptor afd = context.getResources().openRawResourceFd(field.getInt(null))) {
                // The key comes from the resource's start offset, so clips are told apart only if
                // each has its own offset in the package.
                names.put(DataSource.toDataSource("raw@" + afd.getStartOffset()), field.getName());
            }
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(names.getOrDefault(source, "?"));
            // Each clip is reported with a 200 ms duration and no preparation delay, so players
            // can prepare and play it.
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
    }
}
