/*
 * Builds its only view in code: a plain TextView holding the pay_help string, with no layout
 * resource.
 */
package info.torvevan.droid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Help on the ways to pay.
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.pay_help);
        setContentView(text);
    }
}
