/*
 * Inventory callback that marks the purchase as finished when the user owns any product.
 */
package info.torvevan.droid;

import info.torvevan.droid.util.InventoryListener;

import java.util.List;

/**
 * The products the user owns on Google Play: owning one means a finished purchase ("payfinshed").
 */
class GooglePlayQueryListener implements InventoryListener {

    private final GooglePlayActivity activity;

    GooglePlayQueryListener(GooglePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInventoryLoaded(List<String> owned) {
        // An empty list leaves the flag as it is, so this listener never clears a finished
        // purchase.
        if (!owned.isEmpty()) {
            // Any owned product counts, whatever its id.
            activity.preferences.edit().putBoolean("payfinshed", true).commit();
        }
    }
}
