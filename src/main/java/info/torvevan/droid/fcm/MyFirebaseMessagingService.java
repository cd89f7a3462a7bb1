/*
 * Not a messaging service itself: it only asks Firebase for the token, asynchronously, and writes
 * it when the task succeeds.
 */
package info.torvevan.droid.fcm;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * The push token of this device.
 */
public class MyFirebaseMessagingService {

    /**
     * Fetches the current push token and keeps it as "token_f" of the "account" preferences, which
     * every request to the backend carries (api.RequestDefaults).
     */
    public static void refreshToken(final Context context) {
        // Only success is handled; a failed fetch leaves the stored token as it was.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                context.getSharedPreferences("account", 0).edit().putString("token_f", token).commit();
            }
        });
    }
}
