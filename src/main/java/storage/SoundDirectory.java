/*
 * Builds the File for one language's voice folder under the app's external "sound" files
 * directory; it does not create the language folder.
 */
package storage;

import android.content.Context;

import java.io.File;

/**
 * Folder of the voice packages: "sound/<language>" in the app's external files.
 */
public class SoundDirectory {

    private final Context context;

    public SoundDirectory(Context context) {
        this.context = context;
    }

    public File getLanguageDir(String language) {
        return new File(context.getExternalFilesDir("sound"), language);
    }
}
