/*
 * Hosts a ThemedDialog in a DialogFragment: onCreateDialog builds it, and setupDialog maps the
 * fragment style onto it. The no-title, no-frame and no-input styles remove its title, other
 * styles leave it untouched, and dialogs of any other class get the base handling.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog fragment whose dialog is a {@link ThemedDialog}.
 */
public class AlertDialogFragment extends androidx.fragment.app.DialogFragment {

    @Override
    public void setupDialog(Dialog dialog, int style) {
        if (dialog instanceof ThemedDialog) {
            final ThemedDialog alertDialog = (ThemedDialog) dialog;
            switch (style) {
                case STYLE_NO_INPUT:
                    // No-input dialogs take neither focus nor touches, then fall through so they
                    // also lose their title.
                    dialog.getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // fall through
                case STYLE_NO_TITLE:
                case STYLE_NO_FRAME:
                    alertDialog.requestFeature(Window.FEATURE_NO_TITLE);
            }
        } else {
            super.setupDialog(dialog, style);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ThemedDialog(r(), J1());
    }
}
