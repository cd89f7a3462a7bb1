/*
 * Static entry point for drawing objects: a subclass registers itself through setInstance, and
 * getDrawer, getFonts, createBitmap and loadBitmap then forward to its factory methods.
 * decodeAsset ties this class to AssetAdapter: it opens the stream through the installed asset
 * adapter and decodes it with this instance.
 */
package info.torvevan.droid.rs.backend;

import info.torvevan.droid.rs.backend.canvas.Bitmap;
import info.torvevan.droid.rs.backend.canvas.Drawer;
import info.torvevan.droid.rs.backend.canvas.Fonts;

import java.io.IOException;
import java.io.InputStream;

public abstract class CanvasAdapter {

    /**
     * Shared mutable values that start at 1 and 240; no method in this class reads them.
     */
    public static float scale = 1, referenceDpi = 240;

    protected abstract Fonts newFontsImpl();

    protected abstract Drawer newDrawerImpl();

    protected abstract Bitmap newBitmap(int width, int height);

    protected abstract Bitmap decodeBitmap(InputStream file);

    public static Drawer getDrawer() {
        return instance.newDrawerImpl();
    }

    public static Fonts getFonts() {
        return instance.newFontsImpl();
    }

    protected static void setInstance(CanvasAdapter instance) {
        CanvasAdapter.instance = instance;
    }

    protected abstract Bitmap loadBitmapImpl(String key);

    public static Bitmap createBitmap(int w, int h) {
        return instance.newBitmap(w, h);
    }

    public static Bitmap loadBitmap(String key) {
        return instance.loadBitmapImpl(key);
    }

    protected static Bitmap decodeAsset(String key) throws IOException {
        Bitmap bmp = null;
        // A null or empty key returns null before any stream is opened. A key the asset adapter
        // cannot open also returns null.
        if(key == null || key.length() == 0)
            return null;
        InputStream file = AssetAdapter.instance.openStream(key);
        if (file != null) {
            bmp = instance.decodeBitmap(file);
            file.close();
        }
        return bmp;
    }

    static CanvasAdapter instance;
}
