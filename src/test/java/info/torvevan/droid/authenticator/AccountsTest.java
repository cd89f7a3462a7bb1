/*
 * Robolectric tests of account handling against the Backend started in setUp. New-user sign-up,
 * login and the older sign-up screen are driven through their views. Each must store one account
 * of type info.torvevan.droid whose password is the backend's token. The account authenticator
 * service is called through its binder, as the system would call it, and answers through a
 * response stub. open, type, waitFor and stored are shared by these steps, and waitFor is also
 * used by PaymentTest.
 */
package info.torvevan.droid.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.AccountsApi;
import backend.Backend;

import info.torvevan.droid.R;
import info.torvevan.droid.Reg1Activity;
import info.torvevan.droid.RegNewUser;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    AccountManager accounts;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        accounts = AccountManager.get(RuntimeEnvironment.getApplication());
    }

    /** The screen Reg1Activity's button opens (by its onClick). */
    static <T extends Activity> T open(int button, Class<T> expected) {
        Reg1Activity reg1 = Robolectric.buildActivity(Reg1Activity.class).setup().get();
        reg1.findViewById(button).performClick();
        Intent intent = shadowOf(reg1).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Polls up to 100 times, sleeping 50 ms and idling the main looper each round, about 5 s in
     * all, so results posted back from background requests get run. The final assertTrue fails the
     * test if done is still false.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /**
     * Returns the first account of the app's type, or null when none is stored.
     */
    Account stored() {
        Account[] all = accounts.getAccountsByType("info.torvevan.droid");
        return all.length == 0 ? null : all[0];
    }

    @Test
    public void signUpStoresTheAccountAndATakenNameGetsFreeNames() throws Exception {
        RegNewUserActivity signUp = open(R.id.button_new_user, RegNewUserActivity.class);
        type(signUp, R.id.username, "driver1");
        type(signUp, R.id.password, "secret");
        type(signUp, R.id.email, "driver1@mail.example");
        signUp.findViewById(R.id.submit).performClick();
        waitFor(signUp::isFinishing);

        Account account = stored();
        assertEquals("driver1", account.name);
        // The token saved under "token" in the "account" preferences must be the one stored as the
        // account password.
        assertEquals(accounts.getPassword(account), signUp.getSharedPreferences("account", 0).getString("token", null));
        assertNotNull(accounts.getUserData(account, "mem_id"));

        RegNewUserActivity again = open(R.id.button_new_user, RegNewUserActivity.class);
        type(again, R.id.username, "driver1");
        type(again, R.id.password, "other");
        type(again, R.id.email, "driver1@mail.example");
        again.findViewById(R.id.submit).performClick();
        // A taken name is answered with an AlertDialog listing free names, so the test waits for
        // that dialog to show instead of for the screen to finish.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView names = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first free name offered is the taken name with 1 added, driver11.
        assertEquals("driver11", names.getAdapter().getItem(0));
        assertFalse(again.isFinishing());
    }

    @Test
    public void aShortPasswordIsRefusedBeforeAnyRequest() {
        RegNewUserActivity signUp = open(R.id.button_new_user, RegNewUserActivity.class);
        type(signUp, R.id.username, "driver2");
        // A three-letter password is too short.
        type(signUp, R.id.password, "abc");
        signUp.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(signUp.getString(R.string.password_too_short), ((EditText) signUp.findViewById(R.id.password)).getError().toString());
        // the request is sent only after the progress bar shows
        assertEquals(View.GONE, signUp.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void loginStoresTheAccountOnlyWithTheRightPassword() throws Exception {
        String token = AccountsApi.addUser("driver3", "secret3");
        AuthenticatorActivity login = open(R.id.button_login, AuthenticatorActivity.class);
        TextView message = login.findViewById(R.id.message);
        type(login, R.id.username, "driver3");
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.submit).performClick();
        // A failed login writes its message into the message view, so non-empty text means the
        // answer has arrived.
        waitFor(() -> message.getText().length() > 0);
        assertEquals(login.getString(R.string.login_failed), message.getText().toString());
        assertEquals(null, stored());

        type(login, R.id.password, "secret3");
        login.findViewById(R.id.submit).performClick();
        waitFor(login::isFinishing);
        Account account = stored();
        assertEquals("driver3", account.name);
        // After login, the token is stored both as the password and as the token user data.
        assertEquals(token, accounts.getPassword(account));
        assertEquals(token, accounts.getUserData(account, "token"));
        // The login screen reports RESULT_OK to whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void theOlderSignUpScreenStoresTheAccountThroughAccountStore() throws Exception {
        RegNewUser signUp = Robolectric.buildActivity(RegNewUser.class).setup().get();
        type(signUp, R.id.editTextUser, "driver4");
        type(signUp, R.id.editTextMail, "driver4@mail.example");
        type(signUp, R.id.editTextPass1, "secret4");
        type(signUp, R.id.editTextPass2, "secret4");
        ((CheckBox) signUp.findViewById(R.id.checkBox1)).setChecked(true);
        signUp.findViewById(R.id.buttonSend).performClick();
        waitFor(signUp::isFinishing);
        assertEquals("driver4", stored().name);
        // As with the newer screen, the account password is the token that the screen saved in its
        // preferences.
        assertEquals(signUp.getSharedPreferences("account", 0).getString("token", null), accounts.getPassword(stored()));
    }

    @Test
    public void theAuthenticatorAsksTheBackendAndGivesTheTokenOfASignedInAccount() throws Exception {
        String token = AccountsApi.addUser("driver5", "secret5");
        Account account = new Account("driver5", "info.torvevan.droid");
        accounts.addAccountExplicitly(account, token, null);
        // The authenticator's binder methods check that the caller holds ACCOUNT_MANAGER.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                Robolectric.buildService(AuthenticatorService.class).create().get().onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        // The response stub keeps only the last Bundle it got, so each assertion reads the answer
        // to the call just before it.
        Bundle[] result = new Bundle[1];
        IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
            public void onResult(Bundle value) { result[0] = value; }
            public void onRequestContinued() { }
            public void onError(int code, String message) { }
        };
        Bundle options = new Bundle();
        options.putString(AccountManager.KEY_PASSWORD, "secret5");
        authenticator.confirmCredentials(response, account, options);
        assertTrue(result[0].getBoolean(AccountManager.KEY_BOOLEAN_RESULT));
        options.putString(AccountManager.KEY_PASSWORD, "wrong");
        authenticator.confirmCredentials(response, account, options);
        assertFalse(result[0].getBoolean(AccountManager.KEY_BOOLEAN_RESULT));
        // The token returned is the one stored as the password.
        authenticator.getAuthToken(response, account, "info.torvevan.droid", new Bundle());
        assertEquals(token, result[0].getString(AccountManager.KEY_AUTHTOKEN));
    }

    @Test
    public void updatingCredentialsAnswersTheCallerAfterTheLogin() throws Exception {
        String token = AccountsApi.addUser("driver6", "secret6");
        Account account = new Account("driver6", "info.torvevan.droid");
        // The account starts with a password the backend does not accept.
        accounts.addAccountExplicitly(account, "expired", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                Robolectric.buildService(AuthenticatorService.class).create().get().onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        Bundle[] result = new Bundle[1];
        authenticator.updateCredentials(new IAccountAuthenticatorResponse.Stub() {
            public void onResult(Bundle value) { result[0] = value; }
            public void onRequestContinued() { }
            public void onError(int code, String message) { }
        }, account, "info.torvevan.droid", new Bundle());
        // updateCredentials answers with an intent for the login screen. Replaying that intent is
        // what links the login to this same response.
        AuthenticatorActivity login = Robolectric.buildActivity(AuthenticatorActivity.class,
                (Intent) result[0].getParcelable(AccountManager.KEY_INTENT)).setup().get();
        type(login, R.id.password, "secret6");
        login.findViewById(R.id.submit).performClick();
        waitFor(login::isFinishing);
        // After the login finishes, the same response has received the new token, which replaces
        // the intent Bundle in result[0].
        assertEquals(token, result[0].getString(AccountManager.KEY_AUTHTOKEN));
    }
}
