/*
 * Connects the app's account type to Android's AccountManager. Adding an account, updating
 * credentials and any failed silent check each return a bundle whose KEY_INTENT opens
 * AuthenticatorActivity, and the caller's response object travels with it so the activity can
 * answer. Password checks go through verifyCredentials. It posts the name and password to
 * login.php via RegisterRequest, tries the servers in turn, and blocks the calling thread on a
 * latch until a reply is read or the last server fails. getAuthToken and confirmCredentials use
 * that check to answer without UI when a password is at hand.
 */
package info.torvevan.droid.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import api.RequestDefaults;

import events.FailureListener;

import info.torvevan.droid.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Authenticator for the "info.torvevan.droid" account type. Every interactive path hands
 * AccountManager an intent for AuthenticatorActivity.
 */
class AccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Used to build intents for AuthenticatorActivity, to read string resources and to reach
     * AccountManager and the request defaults.
     */
    private final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Nothing is created here. The KEY_INTENT bundle makes AccountManager start
     * AuthenticatorActivity, passing the requested token type under "authtokenType" and the
     * response to report back through.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response,
                             String accountType, String authTokenType, String[] requiredFeatures,
                             Bundle options) {

        final Intent intent = new Intent(context, AuthenticatorActivity.class);
        intent.putExtra("authtokenType", authTokenType);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    /**
     * Answers synchronously when the caller passes a password in options: KEY_BOOLEAN_RESULT is
     * the outcome of the blocking server check. Otherwise the login screen is opened with the
     * account's name and "confirmCredentials" set to true.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response,
                                     Account account, Bundle options) {

        if (options != null && options.containsKey(AccountManager.KEY_PASSWORD)) {
            final String password = options.getString(AccountManager.KEY_PASSWORD);
            final boolean verified = checkLogin(account.name, password);
            final Bundle result = new Bundle();
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, verified);
            return result;
        }

        final Intent intent = new Intent(context, AuthenticatorActivity.class);
        intent.putExtra("username", account.name);
        intent.putExtra("confirmCredentials", true);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    /**
     * Every call fails with UnsupportedOperationException, so no property editing is offered.
     */
    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response,
                                 String accountType) {
        throw new UnsupportedOperationException();
    }

    /**
     * authTokenType must be non-null, since equals is called on it. Only the app's own type
     * passes; any other type gets KEY_ERROR_MESSAGE and no token.
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response,
                               Account account, String authTokenType, Bundle options) {

        // If the caller requested an authToken type we don't support, then
        // return an error
        if (!authTokenType.equals("info.torvevan.droid")) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
            return result;
        }

        // Check the password stored in the Account Manager
        final AccountManager am = AccountManager.get(context);

        // The stored account password doubles as the auth token. When the server still accepts it,
        // the same string is returned as KEY_AUTHTOKEN. A null password or a rejected check falls
        // through to the login screen below.
        final String password = am.getPassword(account);
        if (password != null) {
            final boolean verified = checkLogin(account.name, password);
            if (verified) {
                final Bundle result = new Bundle();
                result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                result.putString(AccountManager.KEY_ACCOUNT_TYPE, "info.torvevan.droid");
                result.putString(AccountManager.KEY_AUTHTOKEN, password);
                return result;
            }
        }
        // launch the authenticatoractivity
        // Set up the intent to display to the user
        final Intent intent = new Intent(context, AuthenticatorActivity.class);
        // The name pre-fills the login screen, and the response lets the activity deliver the
        // result once the user signs in.
        intent.putExtra("username", account.name);
        intent.putExtra("authtokenType", authTokenType);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        // Return that intent to the Account Manager to be executed
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    /**
     * authTokenType must be non-null here as well, for the same equals call.
     */
    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // null for any token type other than ours
        if (authTokenType.equals("info.torvevan.droid"))
            return context.getString(R.string.auth_token_type_long);
        return null;
    }

    /**
     * Reports false for every feature list, including an empty one, so callers that require
     * features never match these accounts.
     */
    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response,
                              Account account, String[] features) {
        final Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    /**
     * Opens the login screen for an existing account. Here "confirmCredentials" is set to false,
     * the opposite of what confirmCredentials sends.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response,
                                    Account account, String authTokenType, Bundle options) {

        final Intent intent = new Intent(context, AuthenticatorActivity.class);
        intent.putExtra("username", account.name);
        intent.putExtra("authtokenType", authTokenType);
        intent.putExtra("confirmCredentials", false);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    /**
     * Asks the backend's login.php, as the login screen does, whether it accepts the name and
     * password (the stored password is the backend's token). Blocks until the answer; on the
     * authenticator's binder thread, as AccountManager calls it.
     */
    public static boolean verifyCredentials(String user, String pwd, Handler msgHandler, Context context) {
        // These are the default request params plus the credentials. RegisterRequest form-encodes
        // them once and resends that same body on each retry.
        HashMap<String, String> params = RequestDefaults.params(context, true);
        params.put("username", user);
        params.put("password", pwd);
        // One-element arrays let the anonymous callbacks write the result and reach their own
        // request. request[0] is assigned before the first execute, so the callbacks never see
        // null.
        final boolean[] verified = {false};
        // Counted down once per run: either after a successful HTTP reply has been read, or by the
        // FailureListener when execute has run out of servers.
        final CountDownLatch answered = new CountDownLatch(1);
        final RegisterRequest[] request = new RegisterRequest[1];
        // An unsuccessful answer or an I/O error moves on to the next server.
        request[0] = new RegisterRequest(params, "login.php", RequestDefaults.userAgent(context), new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    request[0].execute();
                    return;
                }
                try {
                    // The check passes only when the first object of the reply's JSON array has
                    // errcode 0. For example, errcode 1 gives false. A parse error leaves it false
                    // but still releases the latch below.
                    verified[0] = new JSONArray(response.body().string()).getJSONObject(0).getInt("errcode") == 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                answered.countDown();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                request[0].execute();
            }
        }, new FailureListener() {
            @Override
            public void onFailure() {
                answered.countDown();
            }
        });
        request[0].execute();
        try {
            // Waits with no timeout, so only the latch or an interrupt ends the wait. On interrupt
            // the flag is restored and the current value is returned, which is false unless a
            // reply was already parsed.
            answered.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return verified[0];
    }

    /**
     * Instance shortcut used by getAuthToken and confirmCredentials; it blocks the same way.
     */
    private boolean checkLogin(String username, String pwd){
        return verifyCredentials(username, pwd, null, context);
    }
}
