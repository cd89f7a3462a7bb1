/*
 * Builds the common request fields from the device's accounts, the app version, the default locale
 * and, on request, the device id and stored token.
 */
package api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.provider.Settings;

import info.torvevan.droid.VersionUtil;

import java.util.HashMap;
import java.util.Locale;

/**
 * The fields every request to the backend carries: the account (name and password) when there is
 * one, the app version and the language; with device, also the device id and the push token.
 */
public final class RequestDefaults {

    private RequestDefaults() {
    }

    public static HashMap<String, String> params(Context context, boolean device) {
        HashMap<String, String> params = new HashMap<String, String>();
        AccountManager accountManager = AccountManager.get(context);
        // Only the first account of the app's type is used, and the fields are left out entirely
        // when there is none.
        Account[] accounts = accountManager.getAccountsByType("info.torvevan.droid");
        if (accounts.length > 0) {
            params.put("username", accounts[0].name);
            String password = accountManager.getPassword(accounts[0]);
            // A missing password is sent as an empty string, so the key is always present once
            // there is an account.
            params.put("password", password == null ? "" : password);
        }
        params.put("ver", String.valueOf(VersionUtil.getVersionCode(context)));
        params.put("lang", Locale.getDefault().getLanguage());
        if (device) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null ANDROID_ID becomes an empty string, so the device key is always set when
            // device is true.
            params.put("device", id == null ? "" : id);
            // The token is read from the private "account" preferences under "token_f" and
            // defaults to an empty string.
            params.put("fcm", context.getSharedPreferences("account", 0).getString("token_f", ""));
        }
        return params;
    }

    public static String userAgent(Context context) {
        // The same fixed string is returned for every context.
        return "MCD/mc7.1";
    }
}
