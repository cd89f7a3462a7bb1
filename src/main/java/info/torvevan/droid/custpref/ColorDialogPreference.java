/*
 * Shows a dialog holding a color picker view seeded with the int stored under the "color" key, or
 * black if none; the picker's callback dismisses the dialog and records the chosen color, and
 * closing with a positive result persists it.
 */
package info.torvevan.droid.custpref;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class ColorDialogPreference extends DialogPreference {

	int color = Color.TRANSPARENT; //selected color..
	private OnColorChangedListener picker = null;

	public ColorDialogPreference(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) 
	{
		// When the user selects "OK", persist the new value
		if (positiveResult && this.color != Color.TRANSPARENT) 
		{
			// Nothing is stored while the color is still transparent, its starting value, so the
			// stored value only changes after a color has been picked.
			persistInt(this.color);
		}
		super.onDialogClosed(positiveResult);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) 
	{
		picker = new OnColorChangedListener(){
			@Override
			public void onColorChanged(int color) {
				getDialog().dismiss();
				ColorDialogPreference.this.color = color;
			}
		};
		int curColor = getSharedPreferences().getInt("color", Color.BLACK);
		builder.setView(new ColorPickerView(this, getContext(), curColor));
		super.onPrepareDialogBuilder(builder);
	}

}
