/*
 * Calls must follow an order: prepare makes the connection and initialize binds with it.
 * startSetup then reports whether subscriptions are supported, either at once or when the
 * connection arrives and checkSetup runs. queryInventory and launchPurchaseFlow use the service
 * field, so they belong after setup has reported. The purchase result comes back to the activity,
 * which must pass it to handleActivityResult; dispose unbinds and forgets the listeners.
 */
package info.torvevan.droid.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's helper over Google Play's in-app billing service (API 3) for the subscriptions of one
 * account: binds the service, checks that it sells subscriptions, lists what the user owns and
 * runs a purchase flow, telling the caller's listeners.
 */
public class BillingHelper {

    /**
     * Billing API version sent in every call.
     */
    static final int API_VERSION = 3;
    /**
     * Request code of the purchase screen; handleActivityResult answers only to it.
     */
    static final int REQUEST_PURCHASE = 10001;
    /**
     * Success code in the service's bundles and in the result intent.
     */
    static final int RESPONSE_OK = 0;

    final Context context;
    final String username;
    final String password;
    ServiceConnection connection;
    /**
     * What bindService returned; false makes startSetup fail at once.
     */
    boolean bound;
    /**
     * Null until connected, and again after a disconnect or dispose.
     */
    IInAppBillingService service;
    /**
     * Kept so checkSetup can answer when the connection arrives after startSetup.
     */
    SetupListener setupListener;
    PurchaseListener purchaseListener;
    /**
     * Sku of the running flow, passed back with its result.
     */
    String purchaseSku;

    public BillingHelper(Context context, String username, String password) {
        this.context = context;
        this.username = username;
        this.password = password;
    }

    /** Makes the connection that receives the billing service. */
    public void prepare() {
        // prepare must run before initialize, which binds with this connection.
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                // Reports setup if startSetup already ran; otherwise startSetup does it later.
                checkSetup();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
    }

    /** Binds Google Play's billing service. */
    public void initialize() {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the package makes the service intent explicit, which newer Android requires for
        // binding.
        intent.setPackage("com.android.vending");
        // bindService returns false when no such service can be bound.
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /** listener is told once the service is bound, or at once when it cannot be. */
    public void startSetup(SetupListener listener) {
        setupListener = listener;
        // There are three cases: not bound answers false now, bound and connected checks now, and
        // bound but not yet connected waits for onServiceConnected.
        if (!bound) {
            listener.onSetupFinished(false);
        } else if (service != null) {
            checkSetup();
        }
    }

    void checkSetup() {
        // Before startSetup there is no one to tell.
        if (setupListener == null) return;
        boolean supported = false;
        try {
            // Supported only when the service answers success for "subs"; a remote failure counts
            // as unsupported.
            supported = service.isBillingSupported(API_VERSION, context.getPackageName(), "subs") == RESPONSE_OK;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        setupListener.onSetupFinished(supported);
    }

    public void queryInventory(InventoryListener listener) {
        List<String> owned = new ArrayList<String>();
        try {
            // The null continuation token asks for the first page of owned items.
            Bundle purchases = service.getPurchases(API_VERSION, context.getPackageName(), "subs", null);
            // Any other code leaves the list empty. The listener is told in every case, also after
            // a remote failure.
            if (purchases.getInt("RESPONSE_CODE") == RESPONSE_OK) {
                owned.addAll(purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST"));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        listener.onInventoryLoaded(owned);
    }

    /**
     * Asks Google Play for the purchase of sku and starts its screen; its result comes back through
     * handleActivityResult. A refused request ends the flow unpaid at once.
     */
    public void launchPurchaseFlow(Activity activity, String sku, PurchaseListener listener, String payload) {
        try {
            Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, "subs", payload);
            if (buy.getInt("RESPONSE_CODE") == RESPONSE_OK) {
                // Listener and sku are kept only when the screen is about to start, so
                // handleActivityResult knows whom to tell.
                purchaseListener = listener;
                purchaseSku = sku;
                PendingIntent intent = buy.getParcelable("BUY_INTENT");
                // Extra flags are all 0, and the result comes back with REQUEST_PURCHASE.
                activity.startIntentSenderForResult(intent.getIntentSender(), REQUEST_PURCHASE, new Intent(), 0, 0, 0);
                return;
            }
        } catch (RemoteException | IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
        // Reached on a refused request or an exception, so the flow ends unpaid.
        listener.onPurchaseFinished(false, sku);
    }

    /** True when the result was that of the purchase flow; its listener is then told. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Other requests, or a result with no flow running, are left to the caller.
        if (requestCode != REQUEST_PURCHASE || purchaseListener == null) return false;
        // Paid only when the screen returned OK and its data carries success; a cancel gives
        // RESULT_CANCELED and so false.
        boolean completed = resultCode == Activity.RESULT_OK && data != null
                && data.getIntExtra("RESPONSE_CODE", -1) == RESPONSE_OK;
        purchaseListener.onPurchaseFinished(completed, purchaseSku);
        // Cleared so a later result with the same code is not reported again.
        purchaseListener = null;
        return true;
    }

    public void dispose() {
        setupListener = null;
        purchaseListener = null;
        // Only a bound connection is unbound, since unbindService throws for an unknown one.
        if (bound) context.unbindService(connection);
        // Reset so a second dispose does not unbind again.
        bound = false;
        service = null;
    }
}
