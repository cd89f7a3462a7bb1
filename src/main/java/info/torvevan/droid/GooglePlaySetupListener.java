/*
 * Billing setup callback that only reports a failed setup.
 */
package info.torvevan.droid;

import info.torvevan.droid.util.SetupListener;

/**
 * GooglePlayActivity's setup listener: a failed billing setup is shown as an error.
 */
class GooglePlaySetupListener implements SetupListener {

    private final GooglePlayActivity activity;

    GooglePlaySetupListener(GooglePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(boolean success) {
        // A successful setup does nothing here, and a failed one shows the billing-unavailable
        // message.
        if (!success) activity.showError(activity.getString(R.string.billing_unavailable));
    }
}
