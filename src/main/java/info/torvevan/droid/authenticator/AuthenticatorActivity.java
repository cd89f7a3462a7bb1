/*
 * Drives one login attempt at a time: handleLogin builds the request and its callback, the
 * callback retries through the same RegisterRequest until a server answers, and finishLogin stores
 * the result. OkHttp calls the callback on its own thread, so every view change goes through
 * runOnUiThread, either in showMessage or directly. The button stays disabled from the tap until a
 * message is shown or the screen finishes.
 */
package info.torvevan.droid.authenticator;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import api.RequestDefaults;

import events.FailureListener;

import info.torvevan.droid.R;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen. It posts the name and password to login.php through RegisterRequest and, when the
 * backend accepts them, keeps this account as the only "info.torvevan.droid" one (the backend's
 * token as its password, as RegNewUserActivity does) and finishes with RESULT_OK.
 */
public class AuthenticatorActivity extends AccountAuthenticatorActivity {

    private EditText usernameInput;
    private EditText passwordInput;
    private TextView messageView;
    private Button loginButton;
    /**
     * Kept in a field so the callback can call execute again on the same request.
     */
    private RegisterRequest request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        usernameInput = findViewById(R.id.username);
        passwordInput = findViewById(R.id.password);
        messageView = findViewById(R.id.message);
        loginButton = findViewById(R.id.submit);
        // Fills in the name from the "username" extra; a missing extra leaves the field empty.
        usernameInput.setText(getIntent().getStringExtra("username"));
    }

    public void handleLogin(View view) {
        HashMap<String, String> params = RequestDefaults.params(this, true);
        params.put("username", usernameInput.getText().toString().trim());
        // The password is sent untrimmed, unlike the name.
        params.put("password", passwordInput.getText().toString());
        // Disabled so a second tap can't start a parallel attempt; showMessage enables it again.
        loginButton.setEnabled(false);
        messageView.setText("");

        // An unsuccessful answer or an I/O error moves on to the next server.
        Callback callback = new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // Closes the failed response before retrying, which releases its connection.
                    response.close();
                    request.execute();
                    return;
                }
                try {
                    // The answer must be a JSON array whose first object holds errcode; 0 means
                    // accepted, and anything else is a refused login.
                    final JSONObject jo = new JSONArray(response.body().string()).getJSONObject(0);
                    final int errcode = jo.getInt("errcode");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (errcode == 0) {
                                finishLogin(jo.optString("username"), jo.optString("token"), jo.optInt("mem_id"));
                            } else {
                                showMessage(R.string.login_failed);
                            }
                        }
                    });
                } catch (JSONException e) {
                    // Malformed JSON shows a server error and re-enables the button without trying
                    // another server.
                    e.printStackTrace();
                    showMessage(R.string.server_error);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                request.execute();
            }
        };
        // Created before the first execute, so request is set by the time any callback fires; the
        // listener shows a server error when RegisterRequest reports failure.
        request = new RegisterRequest(params, "login.php", RequestDefaults.userAgent(this), callback, new FailureListener() {
            @Override
            public void onFailure() {
                showMessage(R.string.server_error);
            }
        });
        request.execute();
    }

    private void showMessage(final int message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageView.setText(message);
                loginButton.setEnabled(true);
            }
        });
    }

    /**
     * Stores the account with the user data and "account" prefs the other screens read.
     */
    private void finishLogin(String username, String token, int memId) {
        // Removes any earlier account first, so this one is the only account of the type.
        new AccountStore(this).clearAccounts();
        AccountManager am = AccountManager.get(this);
        Account account = new Account(username, "info.torvevan.droid");
        am.addAccountExplicitly(account, token, null);
        // User data values are strings, so the id is stored as text.
        am.setUserData(account, "mem_id", "" + memId);
        am.setUserData(account, "token", token);
        // Mode 0 is private; commit writes at once, before finish.
        getSharedPreferences("account", 0).edit().putString("username", username)
                .putInt("mem_id", memId).putString("token", token).commit();

        // The answer for AccountManager: addAccount reads the name and type, getAuthToken also
        // the token, confirmCredentials the boolean.
        Intent result = new Intent();
        result.putExtra(AccountManager.KEY_ACCOUNT_NAME, username);
        result.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "info.torvevan.droid");
        result.putExtra(AccountManager.KEY_AUTHTOKEN, token);
        result.putExtra(AccountManager.KEY_BOOLEAN_RESULT, true);
        // Handed to AccountManager's waiting caller when the activity finishes.
        setAccountAuthenticatorResult(result.getExtras());
        setResult(RESULT_OK, result);
        finish();
    }
}
