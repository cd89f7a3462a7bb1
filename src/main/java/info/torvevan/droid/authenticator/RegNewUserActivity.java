/*
 * Runs the sign-up form. send checks the name and password locally, then posts name, password,
 * email and invite code to reguser.php through a new RegisterRequest, showing progress and
 * disabling the button. The shared Callback handles replies on OkHttp threads. On HTTP failure it
 * resends through the same request so the next server is tried; otherwise it moves to the UI
 * thread to act on the server's errcode. The FailureListener shows the failure dialog once all
 * servers are used. Code 0 stores the account in AccountManager and the legacy "account" prefs and
 * closes the screen; a Firebase token is fetched in parallel at start.
 */
package info.torvevan.droid.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import api.RequestDefaults;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import events.FailureListener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import info.torvevan.droid.R;
import info.torvevan.droid.fcm.MyFirebaseMessagingService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Sign-up screen. It checks the form, posts it through RegisterRequest and, on success, replaces
 * any existing "info.torvevan.droid" account with the new one and finishes with RESULT_OK.
 */
public class RegNewUserActivity extends AppCompatActivity {

    Context context;
    SharedPreferences prefs;

    AccountManager accountManager;
    private TextInputLayout usernameLayout;
    private TextInputEditText usernameInput;
    private TextInputLayout passwordLayout;
    private TextInputEditText passwordInput;
    private TextInputLayout emailLayout;
    private TextInputEditText emailInput;
    private TextInputLayout inviteLayout;
    private TextInputEditText inviteInput;
    private ProgressBar progressBar;
    Button submitButton;
    Callback callback;
    private FailureListener listener;
    /**
     * Assigned in send, so the callbacks retry the most recent submission; it is null before the
     * first send.
     */
    private RegisterRequest request;

    private MenuItem inviteMenuItem;

    /**
     * Holds the Firebase token once the fetch in onCreate succeeds; it is empty until then.
     */
    private String token = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_new_user);

        context = this;
        prefs = getSharedPreferences("account", 0);
        accountManager = AccountManager.get(this);

        // The token is also written to the "account" prefs as "token_f". Nothing is saved when the
        // task did not succeed.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    return;
                }

                // Get new FCM registration token
                token = task.getResult();

                context.getSharedPreferences("account", 0).edit().putString("token_f", token).commit();
            }
        });

        progressBar = findViewById(R.id.progressBar1);

        usernameLayout = findViewById(R.id.username_layout);
        usernameInput = findViewById(R.id.username);
        usernameInput.setHint(R.string.username);
        passwordLayout = findViewById(R.id.password_layout);
        passwordInput = findViewById(R.id.password);
        passwordInput.setHint(R.string.pwd);
        emailLayout = findViewById(R.id.email_layout);
        emailInput = findViewById(R.id.email);
        emailInput.setHint(R.string.email);
        inviteLayout = findViewById(R.id.invite_layout);
        inviteInput = findViewById(R.id.invite);
        inviteInput.setHint(R.string.invite_only);
        submitButton = findViewById(R.id.submit);

        // This can be called from an OkHttp callback thread during a retry, so the dialog is
        // posted to the UI thread.
        listener = new FailureListener() {
            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSignupFailedDialog();
                    }
                });
            }
        };

        callback = new Callback() {
            @Override
            public void onResponse(final Call call, Response httpResponse){
                // Runs for every reply, so the progress bar hides and the button re-enables even
                // while a retry is still in flight.
                hideProgress();

                // An unsuccessful response sends the same request again. RegisterRequest moves to the
                // next URL and calls listener after the third attempt.
                if(!httpResponse.isSuccessful()){
                    // retry with the next server
                    if (request != null)
                        request.execute();
                }else if(httpResponse.body()!=null) {
                    try {
                        // The reply must be a JSON array whose first object holds errcode,
                        // username and token. getString throws when either name is missing, so
                        // such a reply ends in the catch and no UI branch runs. mem_id and
                        // freenames are optional.
                        final JSONArray jAr = new JSONArray(httpResponse.body().string());
                        final JSONObject jo = jAr.getJSONObject(0);
                        final int errcode = jo.getInt("errcode");
                        final String username = jo.getString("username");
                        final String token = jo.getString("token");
                        final int memId = jo.has("mem_id") ? jo.getInt("mem_id") : 0;
                        final JSONArray freeNames = jo.has("freenames") ? jo.getJSONArray("freenames") : null;

                        // Views may only be touched on the main thread; the parsed values are
                        // final so the Runnable can capture them.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (errcode == 0) {
                                    finishWithAccount(username, token, memId);
                                } else if (errcode == 1) {
                                    showSignupFailedDialog();
                                } else if (errcode == 2) {
                                    // Code 2 means the name is taken; freeNames is null when the
                                    // reply had no suggestion list.
                                    showFreeNameChoices(freeNames);
                                } else if (errcode == 3) {
                                    setEmailError();
                                } else if (errcode == 4) {
                                    showServerErrorDialog();
                                } else {
                                    Toast.makeText(getBaseContext(), "Error code:" + errcode, Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }catch (IllegalStateException e){
                        e.printStackTrace();
                    }

                    httpResponse.body().close();
                }
                httpResponse.close();
            }

            @Override
            public void onFailure(final Call call, final IOException e) {
                hideProgress();

                call.request().header("num");
                // retry with the next server
                if (request != null)
                    request.execute();
            }
        };
    }

    /**
     * Marks the name field and re-enables submit. Without suggestions, a plain dialog says the
     * name is taken. With suggestions, a single-choice list opens with nothing preselected (-1),
     * and a pick replaces the typed name and clears its error.
     */
    private void showFreeNameChoices(JSONArray jNames){
        usernameInput.setError(getString(R.string.username_taken));
        submitButton.setEnabled(true);
        if(jNames==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String msg = getString(R.string.username_taken);

            builder.setTitle(R.string.signup_title);
            builder.setMessage(msg);
            builder.setIcon(R.drawable.ic_error_outline_black_24dp);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.show();
        }else {
            try {
                List<String> namesList = new ArrayList<>();
                for(int i=0;i<jNames.length();i++)
                    namesList.add(jNames.getString(i));
                final String[] names = namesList.toArray(new String[namesList.size()]);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        usernameInput.setText(names[which]);
                        usernameInput.setError(null);
                    }
                });
                builder.setTitle(R.string.username_taken);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                builder.show();

            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Only one account of the type is kept: existing ones are removed asynchronously, with no
     * callback, before the new one is added. The server token becomes the account password, which
     * getAuthToken later checks and returns as the auth token. The same values are mirrored into
     * the legacy prefs.
     */
    private void finishWithAccount(String username, String token, int memId){
        progressBar.setVisibility(View.GONE);
        AccountManager am = AccountManager.get(context);
        Account[] list = am.getAccounts();
        for(int i=0; i<list.length; i++){
            if (list[i].type.intern() == "info.torvevan.droid")
                am.removeAccount(list[i], null, null);
        }
        Account newAccount = new Account(username, "info.torvevan.droid");
        am.addAccountExplicitly(newAccount, token, null);
        am.setUserData(newAccount, "mem_id", "" + memId);
        prefs.edit().putString("username", username).commit();
        prefs.edit().putInt("mem_id", memId).commit();
        prefs.edit().putString("token", token).commit();

        prefs.getString("token_f", "");
        MyFirebaseMessagingService.refreshToken(context);

        // RESULT_OK with an empty Intent carries no data back; the caller learns only that sign-up
        // succeeded.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Shared by errcode 1 and the all-servers-failed path; it re-enables submit so the user can
     * try again.
     */
    private void showSignupFailedDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String msg = getString(R.string.signup_failed_message) + " " + getString(R.string.open_bug);

        builder.setTitle(R.string.signup_title);
        builder.setMessage(msg);
        builder.setIcon(R.drawable.ic_error_outline_black_24dp);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
        submitButton.setEnabled(true);
    }
    /**
     * send does not check the email, so this server code 3 is what flags it.
     */
    private void setEmailError(){
        emailInput.setError(getString(R.string.invalid_email));
        submitButton.setEnabled(true);
    }
    private void showServerErrorDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String msg = getString(R.string.server_error);

        builder.setTitle(R.string.signup_title);
        builder.setMessage(msg);
        builder.setIcon(R.drawable.ic_error_outline_black_24dp);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
        submitButton.setEnabled(true);
    }

    /**
     * Checks run in order: at least 4 characters, then only letters, digits and underscore, since
     * Java's \w without flags matches [a-zA-Z_0-9]. For example, "ab1" fails on length, "ab c1"
     * fails the pattern, and "ab_12" passes.
     */
    private boolean validatePassword(String pwd){
        if (pwd.length()<4){
            passwordInput.setError(getString(R.string.password_too_short));
            return false;
        }
        Pattern pattern;
        String PASSWORD_PATTERN = "\\w+";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        if (!pattern.matcher(pwd).matches()){
            passwordInput.setError(getString(R.string.invalid_pwd));
            return false;
        }
        return true;
    }
    /**
     * Needs at least 5 characters after the trim in send, so "abcd" fails and "abcde" passes. No
     * character rule applies to names.
     */
    private boolean validateUsername(String username){
        if(username.length()<5){
            usernameInput.setError(getString(R.string.username_too_short));
            return false;
        }
        usernameLayout.setError("");
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 100 is the value matched in onOptionsItemSelected.
        inviteMenuItem = menu.add(0, 100, Menu.NONE, R.string.invite_code);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 100:
                // Toggles only the invite input's visibility; send still reads and sends its text
                // while it is hidden.
                if(inviteInput.getVisibility()==View.GONE)
                    inviteInput.setVisibility(View.VISIBLE);
                else
                    inviteInput.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Returns true for every item, so each selection counts as handled.
        return true;
    }

    public void send(View view){
        // Username and email are trimmed; the password and invite code are sent exactly as typed.
        String username = usernameInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        String pwd = passwordInput.getText().toString();
        String invite = inviteInput.getText().toString();

        // This short-circuits: with a bad username the password is not checked, so at most the
        // username error shows.
        if(!validateUsername(username) || !validatePassword(pwd))
            return;

        showProgress();

        HashMap<String, String> params = RequestDefaults.params(context, true);
        params.put("username", username);
        params.put("password", pwd);
        params.put("email", email);
        params.put("invite", invite);
        String userAgent = RequestDefaults.userAgent(context);

        // A new RegisterRequest per submission starts again at the first server; the callback and
        // listener are shared across submissions.
        request = new RegisterRequest(params, "reguser.php", userAgent, callback, listener);
        request.execute();
    }

    /**
     * hideProgress is called from OkHttp threads, so both helpers post their view changes to the
     * main thread.
     */
    private void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                submitButton.setEnabled(true);
            }
        });
    }
    private void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
                submitButton.setEnabled(false);
            }
        });
    }
}
