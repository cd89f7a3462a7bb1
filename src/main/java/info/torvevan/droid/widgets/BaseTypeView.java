/*
 * Builds a text view whose label comes from the first byte of a camera data file, read once in the
 * constructor. The view is never updated afterwards, so a file that changes later is not reflected
 * until a new view is created.
 */
package info.torvevan.droid.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import info.torvevan.droid.MiTextView;
import info.torvevan.droid.R;
import info.torvevan.droid.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Info panel of the radar screen: the base type (standard or advanced) of the chosen country's
 * camera file, its first byte. Empty while there is no file.
 */
public class BaseTypeView extends MiTextView {

    public BaseTypeView(Context context) {
        super(context, null);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The file name is the stored "iso" code plus ".mc7.1"; with no code stored it looks for
        // "0.mc7.1" in the spcam folder.
        File file = new File(context.getExternalFilesDir("spcam"), prefs.getString("iso", "0") + ".mc7.1");
        int baseType = 0;
        try (FileInputStream in = new FileInputStream(file)) {
            // A missing or unreadable file leaves baseType at 0, and an empty file gives -1 from
            // read(); both skip the text below.
            baseType = in.read();
        } catch (IOException e) {
        }
        // Only the values 1 and 2 set any text; every other first byte leaves the view empty but
        // still styled.
        if (baseType == 1)
            setText(context.getText(R.string.base_type) + ": " + context.getText(R.string.base_type_standart));
        else if (baseType == 2)
            setText(context.getText(R.string.base_type) + ": " + context.getText(R.string.base_type_advanset));
        setTextColor(app.informerTextColor);
        // The size comes from the "informers_text_size" preference, 18 when it was never set.
        setTextSize(prefs.getInt("informers_text_size", 18));
    }
}
