/*
 * Runs once billing setup ends. The progress dialog always closes. A failure shows an error and
 * leaves the purchase buttons as they were. Success enables all three buttons and then starts the
 * inventory query, whose answer goes to the activity's inventoryListener.
 */
package info.torvevan.droid;

import info.torvevan.droid.util.SetupListener;

/**
 * End of GooglePlayActivity's billing setup: the purchase buttons become clickable and the owned
 * products are asked for.
 */
class GooglePlayStartCallback implements SetupListener {

    private final GooglePlayActivity activity;

    GooglePlayStartCallback(GooglePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(boolean success) {
        activity.progressDialog.dismiss();
        // The early return means the inventory is only queried once setup has reported success.
        if (!success) {
            activity.showError(activity.getString(R.string.billing_unavailable));
            return;
        }
        activity.button_one.setClickable(true);
        activity.button_two.setClickable(true);
        activity.button_three.setClickable(true);
        activity.billingHelper.queryInventory(activity.inventoryListener);
    }
}
