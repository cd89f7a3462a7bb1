/*
 * Reads the app's account from AccountManager, taking the first one of its type, and returns its
 * name, password and "mem_id"/"token" user data as an AccountInfo. When AccountManager holds none,
 * it builds the account from the legacy "account" SharedPreferences file, registers it and returns
 * that instead. clearAccounts undoes both stores: it blanks the legacy keys and removes every
 * account of the type.
 */
package info.torvevan.droid.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

/**
 * Loads and removes the "info.torvevan.droid" account. When no account exists yet, it moves legacy
 * "account" prefs into AccountManager.
 */
public class AccountStore {
    public AccountStore(Context context) {
        this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
        // Mode 0 is MODE_PRIVATE; this is the same legacy file that loadAccount reads when
        // migrating.
        this.accountPrefs = context.getSharedPreferences("account", 0);
        this.accountManager = AccountManager.get(this.context);
    }

    Context context;
    SharedPreferences accountPrefs;
    private final SharedPreferences defaultPrefs;
    final AccountManager accountManager;

    /**
     * A snapshot of one account's values taken at load time; its fields are plain copies that
     * later AccountManager changes do not update.
     */
    public class AccountInfo {
        private String username;
        private String password;
        private int memId;
        private String token;
        private Account account;


        public Account getAccount() {
            return account;
        }

        public int getMemId(){
            return memId;
        }
        public String getUsername(){
            return username;
        }
        public String getPassword(){
            return password;
        }

        public AccountInfo(Account account_, String password, int memId, String token) {
            this.username = account_.name;
            this.password = password;
            this.memId = memId;
            this.token = token;
            this.account = account_;
        }
    }

    public AccountInfo loadAccount(){
        Account[] accounts = accountManager.getAccountsByType("info.torvevan.droid");

        if(accounts.length > 0){
            // take first account
            Account acc = accounts[0];
            String password =  accountManager.getPassword(acc);
            // A missing "mem_id" gives 0. A stored value that is not an integer makes parseInt
            // throw NumberFormatException.
            int memId = accountManager.getUserData(acc, "mem_id")!=null ? Integer.parseInt(accountManager.getUserData(acc, "mem_id")) : 0;
            String token = accountManager.getUserData(acc, "token")!=null ? accountManager.getUserData(acc, "token") : null;

            return new AccountInfo(acc, password, memId, token);
        }else{
            // migrate data
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("account", 0);
            String username = sharedPreferences.getString("username", null);
            String password = sharedPreferences.getString("passwd", null);
            String token = sharedPreferences.getString("token", null);
            int memId = sharedPreferences.getInt("mem_id", 0);
            // Both name and password are required; if either is missing the result is null,
            // meaning no account. For example, a legacy file with only "username" set yields null.
            // After a successful migration, the next call finds the account and skips this branch.
            if(username!=null && password!=null){
                Account account_ = new Account(username, "info.torvevan.droid");
                accountManager.addAccountExplicitly(account_, password, null);
                // Concatenating with "" stores the number as text, so 0 becomes "0", which the
                // parseInt read above turns back into a number.
                accountManager.setUserData(account_, "mem_id", "" + memId);
                accountManager.setUserData(account_, "token", token);
                return new AccountInfo(account_, password, memId, token);
            }else{
                return null;
            }
        }
    }

    public boolean clearAccounts(){
        Account[] list = accountManager.getAccounts();
        boolean cleared = false;
        for(int i=0; i<list.length; i++){
            // intern() returns the canonical instance and string literals are interned, so this ==
            // reference check holds whenever the text is equal.
            if (list[i].type.intern() == "info.torvevan.droid") {
                // Putting null is the same as removing the key. Each edit commits synchronously on
                // its own, and for several matching accounts the block simply repeats with the
                // same effect.
                accountPrefs.edit().putString("username", null).commit();
                accountPrefs.edit().putString("passwd", null).commit();
                accountPrefs.edit().putInt("mem_id", 0).commit();
                accountPrefs.edit().putString("token", null).commit();

                final int SDK_INT = Build.VERSION.SDK_INT;
                // removeAccountExplicitly exists from API 22 on. Older devices use the
                // asynchronous removeAccount with no callback, so the account may still be present
                // when this method returns.
                if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    accountManager.removeAccountExplicitly(list[i]);
                }else {
                    accountManager.removeAccount(list[i], null, null);
                }
                cleared = true;
            }
        }
        // True when at least one account of the type was found and removal was started.
        return cleared;
    }
}
