package info.torvevan.droid.authenticator;

import events.FailureListener;

import info.torvevan.droid.Co;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import q7.b0_2;
import q7.d0_2;
import q7.e0_2;
import q7.f_2;
import q7.u_2;

/**
 * Posts one form to one server after another, reusing the same body. It stops when the callback no
 * longer calls execute or when three attempts are used.
 */
class RegisterRequest {

    private final String endpoint;
    private final f_2 callback;
    private final FailureListener failureListener;
    private final String userAgent;
    b0_2 httpClient;
    e0_2 requestBody;
    int attemptIndex = 0;

    public RegisterRequest(HashMap<String, String> params, String endpoint, String userAgent, f_2 callback, FailureListener failureListener) {
        this.endpoint = endpoint;
        this.callback = callback;
        this.failureListener = failureListener;
        this.userAgent = userAgent;

        // HTTP client
        httpClient = new b0_2.a_2()
                .b(45L, TimeUnit.SECONDS)
                .a();

        // body
        u_2.a_2 formBodyBuilder = new u_2.a_2();
        // Field order follows HashMap iteration and is not fixed.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBodyBuilder.a(entry.getKey(), entry.getValue());
        }
        requestBody = formBodyBuilder.b();
    }

    // Sends the request to the next server; gives up after three attempts
    public void execute(){
        // attemptIndex 0, 1 and 2 select the first three entries of Co.API_SSL_URLs, so that array
        // needs at least three. The fourth call reports failure instead.
        if (attemptIndex > 2) {
            failureListener.onFailure();
            return;
        }
        // The "num" header carries the attempt index, e.g. "1" on the second try.
        d0_2 request = new d0_2.a_2()
                .g(Co.API_SSL_URLs[attemptIndex] + endpoint)
                .e(requestBody)
                .b("User-Agent", userAgent)
                .b("num", "" + attemptIndex)
                .a();
        httpClient.A(request).j(callback);
        attemptIndex++;
    }
}
