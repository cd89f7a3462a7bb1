package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play's in-app billing service (IInAppBillingService, API 3), which only the
 * Google Play app on a device provides. It answers unpaid: billing is supported, the user owns
 * nothing, and a buy request is not completed (answer 1, "user canceled"). Only a test's own call
 * to Stub.setPurchased makes it own a product, which getPurchases then lists.
 */
public interface IInAppBillingService {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    class Stub implements IInAppBillingService {

        static final Set<String> purchased = new HashSet<String>();

        /** For tests only: the user owns sku, or no longer does. */
        public static synchronized void setPurchased(String sku, boolean owned) {
            if (owned) purchased.add(sku); else purchased.remove(sku);
        }

        /** There is no Google Play process here: the bound binder is answered for by this class. */
        public static IInAppBillingService asInterface(IBinder binder) {
            // Ignores the binder and answers from this process, unlike the generated Stub, whose
            // asInterface wraps the Play service's binder.
            return new Stub();
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return 0;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            // Unlike the Play service, this answer never holds a BUY_INTENT.
            Bundle answer = new Bundle();
            // 7: already owned; 1: the purchase was not completed
            answer.putInt("RESPONSE_CODE", owned(sku) ? 7 : 1);
            return answer;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 0);
            synchronized (Stub.class) {
                answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(purchased));
            }
            return answer;
        }

        static synchronized boolean owned(String sku) {
            return purchased.contains(sku);
        }
    }
}
