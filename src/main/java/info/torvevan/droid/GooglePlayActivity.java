/*
 * Subscription screen that sells three plans through BillingHelper. onCreate reads the first
 * account of the app's type from AccountManager, takes its password, member id and token, and
 * closes the screen if there is no such account. Otherwise it shows a progress dialog, builds the
 * helper from the account name and password, and starts setup with a start callback. Each plan
 * button clears the "payfinshed" flag and launches a purchase flow with its product id and the
 * shared purchase listener. Activity results go to the helper first, and onDestroy disposes of it.
 */
package info.torvevan.droid;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import info.torvevan.droid.util.BillingHelper;
import info.torvevan.droid.util.InventoryListener;
import info.torvevan.droid.util.PurchaseListener;
import info.torvevan.droid.util.SetupListener;

public class GooglePlayActivity extends AppCompatActivity {

    BillingHelper billingHelper;
    ProgressDialog progressDialog;
    SharedPreferences preferences;

    private Account account;
    private String password;
    private int memberId = 0;
    private String authToken = null;
    private Context activityContext;
    /**
     * Each listener is built with this activity when the activity is constructed.
     */
    SetupListener setupListener = new GooglePlaySetupListener(this);
    PurchaseListener purchaseListener = new GooglePlayPurchaseListener(this);
    InventoryListener inventoryListener = new GooglePlayQueryListener(this);

    Button button_three;
    Button button_two;
    Button button_one;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        activityContext = this;

        setSupportActionBar(toolbar);

        button_one = (Button) findViewById(R.id.button_one);
        button_two = (Button) findViewById(R.id.button_two);
        button_three = (Button) findViewById(R.id.button_three);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activityContext);
        // The buttons start with clicks disabled; something must make them clickable again before
        // taps take effect.
        button_one.setClickable(false);
        button_two.setClickable(false);
        button_three.setClickable(false);


        AccountManager accountManager = AccountManager.get(getApplicationContext());
        // When several accounts exist, only the first one is used.
        Account[] accounts = accountManager.getAccountsByType("info.torvevan.droid");
        if (accounts.length > 0) {
            this.account = accounts[0];
            this.password = accountManager.getPassword(this.account);
            // memberId stays 0 when "mem_id" is absent; a non-numeric value throws
            // NumberFormatException.
            if (accountManager.getUserData(account,"mem_id") != null) {
                this.memberId = Integer.parseInt(accountManager.getUserData(account, "mem_id"));
            }
            if (accountManager.getUserData(account,"token") != null){

                this.authToken = accountManager.getUserData(account, "token");
            }
        }
        if (this.account == null) {
            // No account of this app's type to subscribe for: the screen closes without billing.
            finish();
            // finish() does not end onCreate, so this return is what skips the billing setup
            // below.
            return;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("");
        progressDialog.show();
        // The helper is made ready in this order: construct, prepare, initialize, then startSetup
        // with the callback.
        billingHelper = new BillingHelper(this,this.account.name,password);
        billingHelper.prepare();
        billingHelper.initialize();
        billingHelper.startSetup(new GooglePlayStartCallback(this));


    }

    public void onSubscription_year(View v){
        // billingHelper is null after onDestroy, and each handler checks for that.
        if (billingHelper != null){

            // commit writes the flag synchronously, so "payfinshed" already reads false when the
            // purchase flow starts.
            preferences.edit().putBoolean("payfinshed",false).commit();
           // Product ids are "one_year", "one_month" and "unlimited"; the last argument is an
           // empty string.
           billingHelper.launchPurchaseFlow(this,"one_year",purchaseListener,"");

        }
    }
    public void onSubscription_monthly(View v){
        if (billingHelper != null){
            preferences.edit().putBoolean("payfinshed",false).commit();
            billingHelper.launchPurchaseFlow(this,"one_month",purchaseListener,"");

        }
    }

    public void onSubscription_unlimited(View v){
        if (billingHelper != null){
            preferences.edit().putBoolean("payfinshed",false).commit();
            billingHelper.launchPurchaseFlow(this,"unlimited",purchaseListener,"");

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        new StringBuilder("onActivityResult(").append(requestCode).append(",").append(resultCode).append(",").append(data);

        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the helper
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Disposes of the billing helper.
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (billingHelper != null) {
            billingHelper.dispose();
        }
        // The field is cleared so the purchase handlers' null checks skip any later calls.
        billingHelper = null;
    }

    /**
     * The method is package-private, so other classes in this package can call it. It shows msg
     * prefixed with "Error: " in a dialog whose only button, with no listener, just dismisses it.
     */
    final void showError(String msg) {
        String e = "Error: " + msg;

        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(e);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }




}
