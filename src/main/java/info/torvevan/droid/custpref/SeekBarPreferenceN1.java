/*
 * A preference that shows a seek bar with a formatted value and a tip line, and saves the chosen
 * int. The single SeekBar built in the constructor is moved into each newly bound row. Progress
 * runs from 0 to max minus min, and onProgressChanged turns it back into a value, snaps it to the
 * step and persists it once the change listener accepts it. onBindView must run before any
 * progress change, because that is where the value label is looked up.
 */
package info.torvevan.droid.custpref;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import info.torvevan.droid.R;

public class SeekBarPreferenceN1 extends Preference implements SeekBar.OnSeekBarChangeListener {

	// Min, max and step values for the seek bar
	private int min = 0;
	/**
	 * Step is 1 here and has no setter, so the snapping in onProgressChanged only does something
	 * if this field is changed.
	 */
	private int max = 100;
	private int step = 1;
	private String prefix = "";
	private String suffix = "";
	private String smallNegText = "";
	private String largeNegText = "";
	private String tipText = "";
	// Current pref value
	private int value;

	private SeekBar seekBar;
	private TextView valueView;
	private TextView tipView;

	/*
	 * Constructors
	 */

	public SeekBarPreferenceN1(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		initSeekBar(context, attrs);
	}

	public SeekBarPreferenceN1(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		initSeekBar(context, attrs);
	}

	public SeekBarPreferenceN1(final Context context, final AttributeSet attrs, final int min, final int max) {
		super(context, attrs);

		this.min = min;
		this.max = max;

		initSeekBar(context, attrs);
	}

	private void initSeekBar(final Context context, final AttributeSet attrs) {
		this.seekBar = new SeekBar(context, attrs);
		// The bar's range is offset by min: with min 10 and max 50 the progress runs from 0 to 40,
		// and progress 0 means a value of 10.
		this.seekBar.setMax(this.max - this.min);
		this.seekBar.setOnSeekBarChangeListener(this);
	}

	public final void setPrefix(final String prefix) {
		this.prefix = prefix;
	}

	public final void setSuffix(final String suffix) {
		this.suffix = suffix;
	}

	public final void setSmallNegText(final String text) {
		this.smallNegText = text;
	}

	public final void setLargeNegText(final String text) {
		this.largeNegText = text;
	}

	public final void setTipText(final String tip) {
		this.tipText = tip;
	}

	@Override
	protected View onCreateView(final ViewGroup parent) {
		RelativeLayout layout = null;
		try {
			LayoutInflater mInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (RelativeLayout) mInflater.inflate(R.layout.seek_bar_preferencen, parent, false);

		} catch (final Exception ex) {
			Log.e(this.tag, "Error creating seek bar preference", ex); //$NON-NLS-1$
		}

		return layout;
	}

	@Override
	public void onBindView(final View view) {
		super.onBindView(view);
		try {
			// move our seekbar to the new view we've been given
			final ViewParent oldContainer = this.seekBar.getParent();
			final ViewGroup newContainer = (ViewGroup) view.findViewById(R.id.seekBarPrefBarContainer);

			// A view can have only one parent, so the bar is detached from the row it was last
			// shown in before being added to the new container.
			if (oldContainer != newContainer) {
				// remove the seekbar from the old view
				if (oldContainer != null) {
					((ViewGroup) oldContainer).removeView(this.seekBar);
				}
				// remove the existing seekbar (there may not be one) and add
				// ours
				newContainer.removeAllViews();
				newContainer.addView(this.seekBar, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		} catch (final Exception ex) {
			Log.e(this.tag, "Error binding view: " + ex.toString()); //$NON-NLS-1$
		}

		try {
			// update the textView with the current value
			final RelativeLayout layout = (RelativeLayout) view;

			this.tipView = (TextView) layout.findViewById(R.id.seekBarPrefTip);
			this.tipView.setText(this.tipText);
			// The value label is looked up before setProgress, because setting the progress can
			// call onProgressChanged, which writes to this label.
			this.valueView = (TextView) layout.findViewById(R.id.seekBarPrefValue);

			// fix the size so there's no change as the value varies
			this.valueView.setMinimumWidth(30);
			this.seekBar.setProgress(this.value - this.min);
			this.valueView.setText(this.formatValue(this.value));
		} catch (final Exception e) {
			Log.e(this.tag, "Error updating seek bar preference", e); //$NON-NLS-1$
		}
	}

	/**
	 * Values 0 and above read as prefix, two spaces, the number, one space and the suffix; -1 to
	 * -10 give the small negative text; -11 to -20 give the large negative text; anything below
	 * -20 gives an empty string.
	 */
	private String formatValue(int value) {
		String text = "";
		if (value >= 0) {
			text = this.prefix + "  " + value + " " + this.suffix;
		}
		else if (value < 0 && value >= -10) {
			text = this.smallNegText;
		} else if (-10 > value && value >= -20) {
			text = this.largeNegText;
		}
		return text;
	}

	@Override
	public void onProgressChanged(final SeekBar seek, int value, final boolean fromTouch) {
		// set the value to the nearest step
		value = value + this.min;

		// Clamps the value to the min to max range. Otherwise, with step 5, a value of 12 becomes
		// round(2.4) * 5 = 10, and 13 becomes round(2.6) * 5 = 15.
		if (value > this.max) {
			value = this.max;
		} else if (value < this.min) {
			value = this.min;
		} else if (this.step != 1 && value % this.step != 0) {
			value = Math.round((float) value / this.step) * this.step;
		}

		// change rejected, revert to the previous value
		if (!this.callChangeListener(value)) {
			// Putting the bar back at the stored value calls this method again, and that call
			// normally goes through because the change listener sees the old value.
			seek.setProgress(this.value - this.min);
			return;
		}

		// change accepted, store it
		this.value = value;
		this.valueView.setText(this.formatValue(value));
		this.persistInt(value);
	}

	public void onStartTrackingTouch(final SeekBar seek) {
	}

	public void onStopTrackingTouch(final SeekBar seek) {
		// Triggers a rebind once the user lets go, so the row is redrawn with the final value.
		this.notifyChanged();
	}

	@Override
	protected Object onGetDefaultValue(final TypedArray ta, final int index) {

		// Gives 50 when the declared default is not an int.
		final int defaultValue = ta.getInt(index, 50);
		return defaultValue;

	}

	@Override
	protected void onSetInitialValue(final boolean restoreValue, final Object defaultValue) {

		int temp = 0;
		if (restoreValue) {
			// The current field value, 0 unless it has been set, is the fallback when nothing has
			// been stored yet.
			this.value = this.getPersistedInt(this.value);
		} else {
			try {
				// If the default cannot be cast to Integer, the error is logged and 0 is stored
				// instead.
				temp = (Integer) defaultValue;
			} catch (final Exception ex) {
				Log.e(this.tag, "Invalid default value: " + defaultValue.toString()); //$NON-NLS-1$
			}

			this.persistInt(temp);
			this.value = temp;
		}
	}

	/**
	 * Used as the log tag, so messages carry the runtime class name, including that of any
	 * subclass.
	 */
	private final String tag = this.getClass().getName();

}
