/*
 * Shows a list of five radar actions and forwards the chosen one to the hosting RadarActivity. The
 * labels are read from string resources when the dialog is created. The click handler then matches
 * the tapped label's text against the same resources to pick which activity method to call.
 */
package app.render;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import info.torvevan.droid.rs2.radar2.RadarActivity;

public class RadarOptionsDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());

        final String[] labels = {this.getString(2131886447), this.getString(2131886449), this.getString(2131886448), this.getString(2131886446), this.getString(2131886624)};

        builder.p(2131886626).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The activity can be null if a click arrives after the fragment is detached, and
                // then nothing is called. Otherwise it must be a RadarActivity, or the cast
                // throws.
                if (getActivity() != null) {
                    // Matching is by text, not position: if two resources held the same text, the
                    // earlier branch would win for both items.
                    if (labels[which].equals(getString(2131886447))) {
                        ((RadarActivity) getActivity()).showRadar(false);
                    } else if (labels[which].equals(getString(2131886449))) {
                        ((RadarActivity) getActivity()).showRadar(true);
                    } else if (labels[which].equals(getString(2131886448))) {
                        ((RadarActivity) getActivity()).hideRadar();
                    } else if (labels[which].equals(getString(2131886446))) {
                        ((RadarActivity) getActivity()).exitRadar();
                    } else if (labels[which].equals(getString(2131886624))) {
                        ((RadarActivity) getActivity()).closeRadar();
                    }
                }

            }
        });

        return builder.a();
    }
}
