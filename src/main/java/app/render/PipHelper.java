/*
 * Returns a fresh, empty PictureInPictureParams builder on every call; nothing is set on it here.
 */
package app.render;

import android.app.PictureInPictureParams;

/**
 * Helper for Pip Mode
 */
public abstract class PipHelper {

    public static PictureInPictureParams.Builder newParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
