package app.play;

import android.content.Context;

/**
 * Utility class to query the availability of Google Play services on
 * the current device.
 */
public class PlayServicesAvailability {

    public static final int VERSION_CODE = PlayServicesUtil.VERSION_CODE;
    private static final PlayServicesAvailability INSTANCE;

    /*
     * Returns the availability status for the given version, or 18 when
     * PlayServicesUtil.isUpdating reports true for that status.
     */
    public int resolveStatus(Context context, int clientApiVersion) {
        int status = PlayServicesUtil.checkAvailability(context, clientApiVersion);
        return PlayServicesUtil.isUpdating(context, status) ? 18 : status;
    }

    PlayServicesAvailability() {

    }

    /**
     * Always returns the one instance built in the static initializer. The package-private
     * constructor keeps other packages on this accessor.
     */
    public static PlayServicesAvailability getInstance() {
        return INSTANCE;
    }

    static {
        INSTANCE = new PlayServicesAvailability();
    }

    /**
     * Passes straight through to PlayServicesUtil. Unlike resolveStatus, it never maps the result
     * to 18.
     */
    public int getPlayServicesStatus(Context context) {
        return PlayServicesUtil.getPlayServicesStatus(context);
    }
}
