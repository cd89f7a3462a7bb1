/*
 * Handles each intent by loading the first account of type "info.torvevan.droid" from the
 * AccountManager into fields, then, if it has a non-empty password, creating and connecting a
 * BillingHelper for that account and attaching a setup listener.
 */
package info.torvevan.droid.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

public class Abservice extends IntentService {

    private String token;
    private int memId;
    private String password;
    private Account account;

    SetupListener serviceHelper = new ServiceSetupListener(this);

    public Abservice() {
        super("name");
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AccountManager accMan = AccountManager.get(getApplicationContext());
        Account[] accs = accMan.getAccountsByType("info.torvevan.droid");
        // Only the first matching account is read; with none, the fields keep any values from
        // earlier intents.
        if (accs.length > 0) {
            account = accs[0];
            password = accMan.getPassword(account);
            if (accMan.getUserData(account, "mem_id") != null) {
                // A stored "mem_id" that is not a decimal integer makes parseInt throw
                // NumberFormatException.
                memId = Integer.parseInt(accMan.getUserData(account, "mem_id"));
            }
            if (accMan.getUserData(account, "token") != null) {
                token = accMan.getUserData(account, "token");
            }
        }

        // An account whose stored password is null or empty gets no BillingHelper.
        if ((account != null) && (password != null) && (!password.equals(""))) {

            final BillingHelper helper = new BillingHelper(this, account.name, password);
            helper.connect();
            helper.enabled = false;

            helper.setSetupListener(new HelperSetupListener(this, helper));
        }
    }
}
