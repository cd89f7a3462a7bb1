/*
 * Callback interface with one method that reports setup's result as a boolean.
 */
package info.torvevan.droid.util;

/**
 * Told whether BillingHelper's setup succeeded: Google Play's billing service is bound and sells
 * subscriptions.
 */
public interface SetupListener {
    void onSetupFinished(boolean success);
}
