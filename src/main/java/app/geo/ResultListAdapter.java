/*
 * Supplies list rows for a collection of ButtonConfig items, inflating a row layout and filling it
 * with the item's icon and label and three numeric values shown as coloured status texts. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag. It maps width and height
 * through bindBonusView and padding through bindPenaltyView, then greys the row for hidden or
 * unchecked items. Positions double as item ids.
 */
package app.geo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ResultListAdapter extends BaseAdapter {
    /**
     * The list given to this adapter's constructor.
     */
    private ArrayList items;
    private Context context;
    private LayoutInflater inflater;
    private Typeface iconTypeface;

    /**
     * Caches a row's child views so a recycled row skips findViewById; rank holds the index of the
     * item the row currently shows.
     */
    static class ViewHolder {
        TextView bonusView;
        ImageView iconView;
        TextView nameView;
        TextView penaltyView;
        int rank;
        TextView timeView;
        TextView titleView;
    }

    public ResultListAdapter(Context context, ArrayList arrayList) {
        items = arrayList;
        this.inflater = LayoutInflater.from(context);
        this.iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/iconic_mc.ttf");
        this.context = context;
    }

    /**
     * Bands: 0 and up gives the formatted penalty in red, -1 to -10 green, -11 to -20 yellow.
     * Below -20 the text is cleared and the colour left as it was, which on a recycled row may be
     * an earlier item's.
     */
    private void bindPenaltyView(int i, TextView textView) {
        String text;
        if (i >= 0) {
            text = String.format(context.getText(R.string.bonus_penalty).toString(), i);
            textView.setTextColor(Color.RED);
        } else if (i >= -10) {
            text = (String) context.getText(R.string.bonus_refine_careful);
            textView.setTextColor(Color.GREEN);
        } else if (i >= -20) {
            text = (String) context.getText(R.string.bonus_keep_careful);
            textView.setTextColor(Color.YELLOW);
        } else {
            text = "";
        }
        textView.setText(text);
    }

    /**
     * The nested tests reduce to bands: 0 and up is cyan with the value, -1 to -10 yellow with the
     * absolute value, -11 to -20 green, -21 to -30 gray, and below -30 empty text with the colour
     * unchanged. For example, -15 fails the first test, passes i < -10, then fails both parts of
     * the next test and lands in the green branch.
     */
    private void bindBonusView(int i, TextView textView) {
        String text;
        if (i >= 0) {
            text = String.format(context.getText(R.string.bonus_up).toString(), i);
            textView.setTextColor(Color.CYAN);
        } else if (i >= 0 || i < -10) {
            if (-10 <= i || i < -20) {
                if (-20 <= i || i < -30) {
                    text = "";
                } else {
                    text = this.context.getText(R.string.bonus_down).toString();
                    textView.setTextColor(Color.GRAY);
                }
            } else {
                text = this.context.getText(R.string.bonus_up1).toString();
                textView.setTextColor(Color.GREEN);
            }
        } else {
            text = String.format(this.context.getText(R.string.bonus_down1).toString(), Math.abs(i));
            textView.setTextColor(Color.YELLOW);
        }
        textView.setText(text);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.search_result_row, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.type);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            viewHolder.bonusView = (TextView) convertView.findViewById(R.id.bonus);
            viewHolder.penaltyView = (TextView) convertView.findViewById(R.id.penalty);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every element must be a ButtonConfig or these casts throw ClassCastException.
        viewHolder.iconView.setImageDrawable(((ButtonConfig) items.get(position)).getIcon());
        viewHolder.nameView.setText(((ButtonConfig) items.get(position)).getLabel());
        bindBonusView(((ButtonConfig) items.get(position)).getWidth(), viewHolder.timeView);
        bindBonusView(((ButtonConfig) items.get(position)).getHeight(), viewHolder.bonusView);
        bindPenaltyView(((ButtonConfig) items.get(position)).getPadding(), viewHolder.penaltyView);
        viewHolder.rank = ((ButtonConfig) items.get(position)).getIndex();
        // The grey overrides run after the bind calls so they replace the colours set there; a
        // visible item resets only the name to white, and the other views keep their band colours.
        if (!((ButtonConfig) items.get(position)).isVisible()) {
            viewHolder.nameView.setTextColor(Color.GRAY);
            viewHolder.timeView.setTextColor(Color.GRAY);
            viewHolder.bonusView.setTextColor(Color.GRAY);
            viewHolder.penaltyView.setTextColor(Color.GRAY);
        } else {
            viewHolder.nameView.setTextColor(Color.WHITE);
        }
        // An unchecked item is greyed even when visible, overriding the white name set just above.
        if (!((ButtonConfig) items.get(position)).isChecked()) {
            viewHolder.nameView.setTextColor(Color.GRAY);
            viewHolder.timeView.setTextColor(Color.GRAY);
            viewHolder.bonusView.setTextColor(Color.GRAY);
            viewHolder.penaltyView.setTextColor(Color.GRAY);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
