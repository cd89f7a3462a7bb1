/*
 * Builds a new AccountAuthenticator on every bind and returns its binder, which is what the
 * platform's account framework expects.
 */
package info.torvevan.droid.authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service AccountManager binds to reach the AccountAuthenticator of this account type.
 */
public class AuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new AccountAuthenticator(this).getIBinder();
    }
}
