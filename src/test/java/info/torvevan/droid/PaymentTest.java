/*
 * Robolectric tests of the payment screens, run against the Backend started before each test.
 * SelectPayActivity is checked for falling back to a second server, for where its buttons lead,
 * and for sending users with no account or the guest account elsewhere. GooglePlayActivity is
 * checked with the billing stub's purchase flag off and then on, and with no account at all.
 * signIn stores an account the way the app does, so each test picks its path by whether and how it
 * calls signIn before building an activity.
 */
package info.torvevan.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import backend.AccountsApi;
import backend.Backend;

import com.android.vending.billing.IInAppBillingService;

import info.torvevan.droid.authenticator.AccountsTest;
import info.torvevan.droid.authenticator.AuthenticatorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Set per test in setUp, after Robolectric has built the application.
     */
    Application context;

    @Before
    public void setUp() throws Exception {
        // Called before every test so the sign-up and payment requests of each test have a server
        // to answer them.
        Backend.start();
        context = RuntimeEnvironment.getApplication();
    }

    /** An account the backend knows, stored as the app stores it (its token as the password). */
    void signIn(String name) {
        // The guest account is not registered with the backend and is stored with an empty
        // password; any other name gets the token that AccountsApi.addUser returns.
        String token = name.equals("mcguest") ? "" : AccountsApi.addUser(name, "secret");
        AccountManager.get(context).addAccountExplicitly(new Account(name, "info.torvevan.droid"), token, null);
    }

    /**
     * Clicks the button and returns the class of the activity it started. getNextStartedActivity
     * takes each started intent off the queue, so calling this once per click pairs each button
     * with its own screen.
     */
    String opened(SelectPayActivity pay, int button) {
        pay.findViewById(button).performClick();
        return shadowOf(pay).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void selectPayAsksTheNextServerWhenOneIsDownAndItsButtonsOpenTheirScreens() throws Exception {
        signIn("payer1");
        // The host is marked down before the activity is built, so the screen's first request
        // fails and it must move to the next server.
        Backend.setDown("www.service.example", true);
        SelectPayActivity pay = Robolectric.buildActivity(SelectPayActivity.class).setup().get();
        // The host is set back up in finally, so it comes back even when waitFor's assertion
        // fails.
        try {
            AccountsTest.waitFor(() -> !pay.progressDialog.isShowing());
        } finally {
            Backend.setDown("www.service.example", false);
        }
        // Index 1 means the screen settled on the second entry of its server list after the first
        // failed.
        assertEquals(1, pay.urlIndex);

        assertEquals(GooglePlayActivity.class.getName(), opened(pay, R.id.button_google));
        assertEquals(HelpActivity.class.getName(), opened(pay, R.id.button_help));
        pay.findViewById(R.id.button_qiwi).performClick();
        Intent qiwi = shadowOf(pay).getNextStartedActivity();
        // The Qiwi intent is replayed into a real WebViewActivity so its loaded URL can be read.
        // The WebView is taken as the first child of the content view.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, qiwi).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The page URL must carry the signed-in name, here payer1.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://www.service.example/api/v7/sub/qiwi.php?username=payer1"));
    }

    @Test
    public void selectPaySendsNoAccountToLoginAndTheGuestToSignUp() {
        SelectPayActivity pay = Robolectric.buildActivity(SelectPayActivity.class).setup().get();
        // With no account stored, the screen first starts the login screen.
        assertEquals(AuthenticatorActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        signIn("mcguest");
        pay = Robolectric.buildActivity(SelectPayActivity.class).setup().get();
        // The guest account is sent to sign-up rather than to login.
        assertEquals(Reg1Activity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void googlePlayLeavesAPurchaseUnpaidAndReportsOnlyOneTheTestSet() {
        signIn("payer2");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        GooglePlayActivity play = Robolectric.buildActivity(GooglePlayActivity.class).setup().get();
        // Idling the main looper runs the billing setup that the activity posts, and the button
        // becomes clickable only after that.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(play.button_two.isClickable());
        play.button_two.performClick();
        // With nothing purchased, clicking shows an error dialog and the payfinshed flag stays
        // false.
        assertEquals("Error: " + play.getString(R.string.purchase_not_completed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(prefs.getBoolean("payfinshed", false));
        assertEquals(0, app.getSubscriptionStatus());

        // Marks one_year as bought in the billing stub before a second activity is built. The flag
        // is cleared in finally so later tests start unpaid.
        IInAppBillingService.Stub.setPurchased("one_year", true);
        try {
            Robolectric.buildActivity(GooglePlayActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            IInAppBillingService.Stub.setPurchased("one_year", false);
        }
        // The second activity found the purchase while it set up and stored payfinshed as true.
        assertTrue(prefs.getBoolean("payfinshed", false));
    }

    @Test
    public void googlePlayWithoutAnAccountClosesWithoutBilling() {
        GooglePlayActivity play = Robolectric.buildActivity(GooglePlayActivity.class).setup().get();
        // With no account the screen finishes at once and never creates its billingHelper.
        assertTrue(play.isFinishing());
        assertNull(play.billingHelper);
    }
}
