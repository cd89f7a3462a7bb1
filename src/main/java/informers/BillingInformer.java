/*
 * Shows a status label and a glyph from a bundled icon font, both chosen once in the constructor
 * from the value returned by App.d(). A click opens an alert dialog whose icon, title, message and
 * button label depend on whether that value was zero. In both dialogs the positive button starts
 * BillingActivity. Because the value is read only once, neither the label nor the dialog changes
 * for the life of this view.
 */
package informers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.torvevan.droid.App;
import info.torvevan.droid.MirroredTextView;
import info.torvevan.droid.R;
import info.torvevan.droid.billing.BillingActivity;

/**
 * Informer with regular/app version status
 */
public class BillingInformer extends LinearLayout {
    /**
     * Kept so the click listener can build the dialog and start the activity with the same context
     * the view was created with.
     */
    private final Context context;
    private final SharedPreferences prefs;
    private final TextView iconView;
    private final MirroredTextView valueView;
    /**
     * Snapshot taken in the constructor; zero selects the billing title and the warning dialog,
     * any other value selects the regular-version text and dialog.
     */
    private final int count;

    public BillingInformer(final Context context) {
        super(context);
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final Typeface iconic = Typeface.createFromAsset(getContext().getAssets(), "fonts/iconic_mc.ttf");
        // The layout is referenced by a numeric resource id; it must contain a TextView with id
        // informer_icon and a MirroredTextView with id informer_value, or the lookups below fail.
        final View view = View.inflate(getContext(), 2131558491, null);
        addView(view);
        iconView = (TextView) view.findViewById(R.id.informer_icon);
        iconView.setText("\ue020");
        iconView.setTypeface(iconic);
        
        valueView = (MirroredTextView) view.findViewById(R.id.informer_value);
        // Read once here; later changes to this value are not reflected until a new view is built.
        count = App.d();
        valueView.setText(count == 0 ? context.getString(R.string.billing_title)
                : context.getString(R.string.app_regular));

        iconView.setTextColor(App.w);
        valueView.setTextColor(App.w);

        // Same shared text-size preference as the other informers, default 18, in scaled pixels.
        final int textSize = prefs.getInt("informers_text_size", 18);
        valueView.setTextSize(textSize);
        
        setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Zero shows the warning dialog; the same test chose the label, so the text and
                // the dialog always agree.
                if (count == 0) {
                    final android.app.AlertDialog.Builder dialogbuilderinfo = new AlertDialog.Builder(context);
                    // Cancelable, so the back key dismisses the dialog without starting anything.
                    dialogbuilderinfo.setCancelable(true);
                    dialogbuilderinfo.setIcon(R.drawable.warning_red);
                    dialogbuilderinfo.setTitle(R.string.warning_title);
                    dialogbuilderinfo.setMessage(R.string.billing_update_message);
                    dialogbuilderinfo.setPositiveButton(R.string.billing_update_button,
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int which) {
                                    // An explicit intent, so the tap always opens BillingActivity
                                    // regardless of which dialog was shown.
                                    final Intent myIntent = new Intent(context, BillingActivity.class);
                                    context.startActivity(myIntent);
                                }
                            });
                    dialogbuilderinfo.show();
                } else {
                    final android.app.AlertDialog.Builder dialogbuilderinfo = new AlertDialog.Builder(context);
                    dialogbuilderinfo.setCancelable(true);
                    dialogbuilderinfo.setIcon(R.drawable.ok_green);
                    dialogbuilderinfo.setTitle(R.string.app_regular);
                    dialogbuilderinfo.setMessage(R.string.app_version_message);
                    // The non-zero dialog also leads to BillingActivity, only under a different
                    // button label.
                    dialogbuilderinfo.setPositiveButton(R.string.app_choose_plus,
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int which) {
                                    final Intent myIntent = new Intent(context, BillingActivity.class);
                                    context.startActivity(myIntent);
                                }
                            });
                    dialogbuilderinfo.show();
                }
            }
        });
    }

}
