package app.location;

import android.location.Location;

import java.util.ArrayList;

/**
 * Callback for location providers
 */
public interface LocationCallback {

    /**
     * @param location the latest location
     */
    void onLocation(Location location);

    /**
     * A raw ArrayList; the interface does not fix its element type.
     */
    void onItems(ArrayList locations);

    void onStatusChanged(int status);

}
