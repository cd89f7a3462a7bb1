/*
 * Sends one form-encoded POST to a fixed list of servers, one at a time. Each execute call sends
 * to the next base URL in Co.API_SSL_URLs with the endpoint appended, and the caller's Callback
 * decides whether to call execute again. After three sends, a further execute reports to the
 * FailureListener instead of sending.
 */
package info.torvevan.droid.authenticator;

import events.FailureListener;

import info.torvevan.droid.Co;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

class RegisterRequest {

    private final String endpoint;
    private final Callback callback;
    private final FailureListener failureListener;
    private final String userAgent;
    OkHttpClient httpClient;
    RequestBody requestBody;
    /**
     * Index of the next server, from 0 to 2; Co.API_SSL_URLs needs at least three entries. For
     * example, the first execute uses index 0 and the fourth calls the listener.
     */
    int attemptIndex = 0;

    public RegisterRequest(HashMap<String, String> params, String endpoint, String userAgent, Callback callback, FailureListener failureListener) {
        this.endpoint = endpoint;
        this.callback = callback;
        this.failureListener = failureListener;
        this.userAgent = userAgent;

        // HTTP client
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(45L, TimeUnit.SECONDS)
                .build();

        // body
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBodyBuilder.add(entry.getKey(), entry.getValue());
        }
        // Built once and reused on every attempt; the params come from a HashMap, so no key
        // appears twice.
        requestBody = formBodyBuilder.build();
    }

    // Sends the request to the next server; gives up after three attempts
    public void execute(){
        if (attemptIndex > 2) {
            failureListener.onFailure();
            return;
        }
        // The "num" header tells the server which attempt this is, starting at "0".
        Request request = new Request.Builder()
                .url(Co.API_SSL_URLs[attemptIndex] + endpoint)
                .post(requestBody)
                .addHeader("User-Agent", userAgent)
                .addHeader("num", "" + attemptIndex)
                .build();
        // enqueue returns at once. The callback runs later on an OkHttp thread, after the index
        // has already moved on.
        httpClient.newCall(request).enqueue(callback);
        attemptIndex++;
    }
}
