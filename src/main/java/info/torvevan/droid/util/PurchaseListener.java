/*
 * Callback interface reporting a purchase flow's outcome and the product identifier involved.
 */
package info.torvevan.droid.util;

/**
 * Told how a purchase flow of BillingHelper ended: success only for a completed purchase of sku.
 */
public interface PurchaseListener {
    void onPurchaseFinished(boolean success, String sku);
}
