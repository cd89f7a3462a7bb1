/*
 * Purchase callback that records a successful purchase in preferences and reports a failed one as
 * an error.
 */
package info.torvevan.droid;

import info.torvevan.droid.util.PurchaseListener;

/**
 * End of a purchase flow of GooglePlayActivity: a completed one sets "payfinshed", any other is
 * shown as an error.
 */
class GooglePlayPurchaseListener implements PurchaseListener {

    private final GooglePlayActivity activity;

    GooglePlayPurchaseListener(GooglePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(boolean success, String sku) {
        if (success) {
            // The sku is not checked, so any successful purchase sets the flag; commit writes
            // synchronously.
            activity.preferences.edit().putBoolean("payfinshed", true).commit();
        } else {
            // A cancelled purchase and a failed one both end here with the same message.
            activity.showError(activity.getString(R.string.purchase_not_completed));
        }
    }
}
