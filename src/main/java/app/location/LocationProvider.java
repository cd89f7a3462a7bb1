package app.location;

import android.app.Activity;

/**
 * Source of locations delivered to a {@link LocationCallback}
 */
public interface LocationProvider {

    /**
     * Locations are delivered to the given callback. stop takes an activity just as start does.
     */
    void start(Activity activity, LocationCallback callback);

    void stop(Activity activity);

    void release();
}
