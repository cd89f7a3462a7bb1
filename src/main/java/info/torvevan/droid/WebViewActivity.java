/*
 * Builds the page in code, with a WebView as the whole content. The "url" extra gets "username"
 * and "password" appended as query parameters, which Uri.Builder encodes, keeping any query the
 * url already had.
 */
package info.torvevan.droid;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows a payment page of the backend ("url") for the account given by "username" and "password".
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(Uri.parse(getIntent().getStringExtra("url")).buildUpon()
                .appendQueryParameter("username", getIntent().getStringExtra("username"))
                .appendQueryParameter("password", getIntent().getStringExtra("password"))
                .build().toString());
    }
}
