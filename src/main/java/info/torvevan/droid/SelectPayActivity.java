/*
 * Shows the payment-method screen once an account of type "info.torvevan.droid" is available, and
 * sends the user to sign-in or registration first when needed. onCreate loads the account. Without
 * one it starts AuthenticatorActivity, and for the name "mcguest" it starts Reg1Activity.
 * Otherwise it shows a progress dialog and posts an "SPA" request to the first of three server
 * URLs through tryNextServer. Both sub-activities report back to onActivityResult, which reloads
 * the account or finishes on cancel, and subAction opens the chosen payment page with the stored
 * name and password.
 */
package info.torvevan.droid;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import info.torvevan.droid.authenticator.AuthenticatorActivity;
import info.torvevan.droid.net.HttpClientFactory;

public class SelectPayActivity extends AppCompatActivity {

    private Context context = null;

    private int timeout;
    /**
     * Request parameters built once in onCreate and reused by every tryNextServer call, which
     * overwrites "stcode" and "throw" on each post.
     */
    private RequestParams httpClient;
    /**
     * Index into serverUrls of the server to post to; tryNextServer posts nothing once it exceeds
     * 2.
     */
    int urlIndex;
    private boolean finished;
    private Account account = null;
    private String password;
    private String[] serverUrls;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_payment);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        context = this;
        setSupportActionBar(toolbar);

        boolean hasAccount = loadAccount();
        if (!hasAccount) {
            startAuthenticatorActivity();
        } else {
            // The guest account is sent to registration with request code 22 instead of loading
            // payment methods, with "skipoff" set to true.
            if (account.name.equals("mcguest")) {
                Intent linkAcc = new Intent();
                linkAcc.setClass(context, Reg1Activity.class);
                linkAcc.putExtra("skipoff", true);
                startActivityForResult(linkAcc, 22);
            } else {
                serverUrls = new String[]{"http://www.service.example/api/v7/auth.php",
                        "http://www.service1.example/api/v7/auth.php",
                        "http://www.service2.example/api/v7/auth.php"};

                urlIndex = 0;
                finished = false;
                // Base timeout in milliseconds, which tryNextServer raises for later servers.
                timeout = 50 * 1000;
                httpClient = new RequestParams(HttpClientFactory.buildParams(context, true));
                httpClient.put("act", "SPA");

                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle(getString(R.string.please_wait_while_payment_method));
                progressDialog.show();

                // The request is asynchronous; its reply goes to the SelectPayResponseHandler that
                // tryNextServer creates with this activity.
                tryNextServer();
            }
        }
    }

    /**
     * Chooses the action by the tapped view's id. The Qiwi and Yandex branches read account.name,
     * so an account must have been loaded by then. Any id not matched opens HelpActivity.
     */
    public void subAction(View view) {
        new StringBuilder("subAction: ").append(view.getId());
        if (view.getId() == R.id.button_google) {
            startActivity(new Intent(context, GooglePlayActivity.class));
        } else if (view.getId() == R.id.button_qiwi) {
            Intent goToWeb = new Intent(context, WebViewActivity.class);
            goToWeb.putExtra("url", "http://www.service.example/api/v7/sub/qiwi.php");
            goToWeb.putExtra("username", account.name);
            goToWeb.putExtra("password", password);
            startActivity(goToWeb);
        } else if (view.getId() == R.id.button_ya) {
            Intent goToWeb = new Intent(context, WebViewActivity.class);
            goToWeb.putExtra("url", "http://www.service.example/api/v7/sub/yandex.php");
            goToWeb.putExtra("username", account.name);
            goToWeb.putExtra("password", password);
            startActivity(goToWeb);
        } else {
            Intent goToWeb = new Intent(getBaseContext(), HelpActivity.class);
            startActivity(goToWeb);
        }
    }

    public void startAuthenticatorActivity() {
        Intent linkAcc = new Intent();
        linkAcc.setClass(this, AuthenticatorActivity.class);
        // Pre-fills the user name only when an account was already found.
        if (account != null && account.name != null) {
            linkAcc.putExtra("username", account.name);
        }
        startActivityForResult(linkAcc, 1);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        new StringBuilder("onActivityResult: requestCode ").append(requestCode).append(" resultCode ").append(resultCode);

        // Request code 1 comes from startAuthenticatorActivity and 22 from the guest registration
        // in onCreate; both are handled the same way.
        if (requestCode == 1 || requestCode == 22) {
            if (resultCode == RESULT_OK) {
                boolean hasAccount = loadAccount();
            }
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getBaseContext(), R.string.registration_canceled, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Takes the first account of the app's type and its stored password into the fields. When
     * there is none it returns false and leaves both fields as they were.
     */
    private boolean loadAccount() {

        boolean hasAccount = false;

        AccountManager am = AccountManager.get(getApplicationContext());

        Account[] accounts = am.getAccountsByType("info.torvevan.droid");

        if (accounts.length > 0) {
            account = accounts[0];
            password = am.getPassword(account);
            hasAccount = true;
        }
        return hasAccount;
    }


    /**
     * Posts the shared parameters to serverUrls[urlIndex] with a timeout that builds on its
     * previous value: starting from 50000 ms, index 0 keeps 50000, index 1 makes 55000 and index 2
     * then makes 65000. Both branches return false; the server's answer arrives only through the
     * response handler.
     */
    final public boolean tryNextServer() {
        boolean result = false;
        if (urlIndex > 2) {
            finished = false;
            result = finished;
        } else {
            // each further server gets a longer timeout
            timeout = timeout + urlIndex * 5 * 1000;
            final AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.setTimeout(timeout);
            asyncHttpClient.setUserAgent("MCD/mc7.1");
            String serverUrl = serverUrls[urlIndex];
            // Both values are sent as strings, and are re-read on every call so each post carries
            // their current values.
            httpClient.put("stcode", "" + stCode);
            httpClient.put("throw", "" + throwValue);
            asyncHttpClient.post(serverUrl, httpClient, new SelectPayResponseHandler(this));
        }
        return result;
    }

    String throwValue;
    int stCode;
    ProgressDialog progressDialog;
}
