/*
 * Shows a stack of camera alerts as a vertical card that can be drawn mirrored. setDataView
 * filters the incoming CameraInfo list by per-type preferences, binds the first remaining entry to
 * the primary AlertItemView in the top container, and fills up to three lower slots. Each slot
 * shows one of three prebuilt rows: a limit row, a visual row or a stand row. All rows are
 * inflated once in the constructor and are later attached, reordered or detached rather than
 * recreated. A click anywhere on the card broadcasts a dismiss for the first entry's index and
 * then calls reset, which detaches both containers unless the view is frozen or the primary item
 * is in confirm mode.
 */
package app.alert;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.geo.DpUtil;

import app.cameras.CameraCache;
import app.cameras.SpeedLimitTable;
import app.icons.CameraInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AlertListView extends LinearLayout  {
    /**
     * Always the view itself (assigned this in the constructor); reset and setDataView attach and
     * detach the two containers on it.
     */
    private final LinearLayout rootView;

    /**
     * Index of the entry bound to the primary item by the last non-empty setDataView; it is sent
     * as "idx" in the dismiss broadcast and falls back to 0 after a reset.
     */
    private int alertIndex = 0;
    private int lastIndex = 0;

    /**
     * Only ever cleared to 0 by reset.
     */
    private int slotCount;
    /**
     * Starts at 0 and is shown, formatted by intFormat, in a visual row whose visualLimit is
     * outside 6..299.
     */
    private float currentSpeed = 0f;
    /**
     * When true, onDraw flips the canvas horizontally.
     */
    private final Boolean mirrored;
    private final String title;
    private final String subtitle;
    private final String labelText;
    /**
     * Prefix placed before the visual limit in visual-row titles, for example prefixText followed
     * by "90" when visualLimit is 90.
     */
    private final String prefixText;

    private final android.content.Context context;
    /**
     * Pattern "0" drops the fraction and rounds half-even, so 59.5 becomes "60" and 58.5 becomes
     * "58".
     */
    private final DecimalFormat intFormat = new DecimalFormat("0");
    private final DecimalFormat decimalFormat = new DecimalFormat("0.0");
    private final Vibrator vibrator;
    private final WindowManager windowManager;
    private final Display display;
    private final SharedPreferences prefs;
    private final Typeface iconFont;

    private final Map cache;

    /**
     * While true, both setDataView and reset return at once, so the card keeps whatever it
     * currently shows.
     */
    public boolean frozen = false;

    /**
     * Read from the dp preferences "alertview_xdp" (default 180) and "alertview_ydp" (default
     * -180) and converted to pixels with DpUtil.dpToPx.
     */
    private int xOffsetPx;
    private int yOffsetPx;


    // Контейнер для нескольких строк сверху
    private final LinearLayout listContainer;
    /**
     * Holds the lower slots in order: slot 1 at index 0, slot 2 at index 1 and slot 3 appended
     * last. Each slot shows at most one of its three row variants at a time.
     */
    private final LinearLayout itemsContainer;

    //главная строка
    private final AlertItemView primaryItem;


    //второстепенная строка с иконками
    private final LinearLayout headerRow;
    private final TextView headerTitle;
    private final TextView headerSubtitle;
    private final ImageView headerIcon;
    private final ImageView headerAltIcon;

    //третья строка . иконка. название
    private final LinearLayout secondRow;
    private final TextView secondRowTitle;
    private final TextView secondRowSubtitle;
    private final ImageView secondRowIcon;
    private final ImageView secondRowSubIcon;


    /**
     * Limit-variant rows for slots 1 to 3; their title holds the distance and their sub-icon holds
     * the speed-limit icon.
     */
    private final LinearLayout row1;
    private final TextView row1Title;
    private final TextView row1Subtitle;

    private final ImageView row1Icon;
    private final ImageView row1SubIcon;
    //-----------------
    private final LinearLayout row2;
    private final TextView row2Title;
    private final TextView row2Subtitle;

    private final ImageView row2Icon;
    private final ImageView row2SubIcon;

    //----------------

    private final LinearLayout row3;
    private final TextView row3Title;
    private final TextView row3Subtitle;

    private final ImageView row3Icon;
    private final ImageView row3SubIcon;

    /**
     * Lookup from a camera type to its icon and sub-icon resources, shared by all three row
     * variants.
     */
    private final CameraCache iconTypes;
    /**
     * Lookup from a speed limit to its icon, used only by the limit rows.
     */
    private final SpeedLimitTable speedLimitTable;


    /**
     * Visual-variant rows for slots 1 to 3; they come from list_item_visual and use the
     * alert_item_* ids, not the limit_item_* ids.
     */
    private final LinearLayout row4;
    private final TextView row4Title;
    private final TextView row4Subtitle;

    private final ImageView row4Icon;
    private final ImageView row4SubIcon;
    //-----------------
    private final LinearLayout row5;
    private final TextView row5Title;
    private final TextView row5Subtitle;

    private final ImageView row5Icon;
    private final ImageView row5SubIcon;
    //-----------------
    private final LinearLayout row6;
    private final TextView row6Title;
    private final TextView row6Subtitle;

    private final ImageView row6Icon;
    private final ImageView row6SubIcon;
//--------------
    //строка 1 двойн текст
    private final LinearLayout row7;
    /**
     * Stand-variant rows for slots 1 to 3; they have an icon, a title and a subtitle, and the
     * setup methods set only the icon.
     */
    private final TextView row7Title;
    private final TextView row7Subtitle;
    private final ImageView row7Icon;
    //-------------
    //строка 2 двойн текст
    private final LinearLayout row8;
    private final TextView row8Title;
    private final TextView row8Subtitle;
    private final ImageView row8Icon;
    //-------------
    //строка 3 двойн текст stand
    private final LinearLayout row9;
    private final TextView row9Title;
    private final TextView row9Subtitle;
    private final ImageView row9Icon;
    //-------------

    private LinearLayout.LayoutParams iconLayoutParams;


    /**
     * Builds every row up front, with its text sizes taken from one preference. Only primaryItem
     * is placed in listContainer here; the containers are attached to the card on the first
     * setDataView that has at least one entry.
     */
    public AlertListView(android.content.Context context, String title, String subtitle, Boolean mirrored) {
        super(context);
        this.title = title;
        this.subtitle = subtitle;
        this.mirrored = mirrored;
        LayoutInflater inflater = LayoutInflater.from(context);
        this.context = context;
        this.iconTypes = new CameraCache(context);
        this.speedLimitTable = new SpeedLimitTable(context);

        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.display = windowManager.getDefaultDisplay();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.prefixText = context.getString(R.string.visualcam_text_);
        // The conversion happens once, so a later change to these preferences has no effect until
        // a new view is built.
        xOffsetPx = (int) DpUtil.dpToPx(prefs.getInt("alertview_xdp", 180), context);
        yOffsetPx = (int) DpUtil.dpToPx(prefs.getInt("alertview_ydp", -180), context);
        // Base text size in sp (default 24), used for titles. Subtitles use fractions of it.
        int size = prefs.getInt("vis_Setings_size",24);
        this.cache = new HashMap();
        this.labelText = context.getString(R.string.visualcam_speedlimit_);
        // Typeface.createFromAsset throws a RuntimeException if the asset cannot be loaded, so
        // construction fails without this font file.
        this.iconFont = Typeface.createFromAsset(context.getAssets(), "fonts/iconic_mc.ttf");
        // Основной корневой контейнер
        rootView = this;
        // White rounded background for the whole card; reset sets it again after clearing the
        // card.
        rootView.setBackgroundResource(R.drawable.round_white);
        rootView.setOrientation(VERTICAL);
        //-----------------Контейнер верхних строк
        this.listContainer = new LinearLayout(context);
        listContainer.setOrientation(VERTICAL);
        // Inflated with attachToRoot false, so the row takes listContainer's layout params but is
        // not added to any parent here.
        this.headerRow = (LinearLayout) inflater.inflate(R.layout.list_item_header, listContainer, false);
        this.headerTitle = headerRow.findViewById(R.id.alert_item_title);
        headerTitle.setTextSize(size);
        this.headerSubtitle = headerRow.findViewById(R.id.alert_item_subtitle);
        // Integer division: with size 25, the subtitle gets 12.
        headerSubtitle.setTextSize(size/2);
        this.headerIcon = headerRow.findViewById(R.id.alert_item_iconx0);
        this.headerAltIcon = headerRow.findViewById(R.id.alert_item_iconx1);

        this.secondRow = (LinearLayout) inflater.inflate(R.layout.list_item_second, listContainer, false);
        this.secondRowTitle = secondRow.findViewById(R.id.alert_item_title);
        this.secondRowTitle.setTextSize(size);
        this.secondRowSubtitle = secondRow.findViewById(R.id.alert_item_subtitle);
        this.secondRowSubtitle.setTextSize(size/2);
        this.secondRowIcon = secondRow.findViewById(R.id.alert_item_iconx0);
        this.secondRowSubIcon = secondRow.findViewById(R.id.alert_item_subicon);
        LayoutParams params0 =
                new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                );
        params0.weight = 0.5f;

        //---------------Контейнер нижних строк
        this.itemsContainer = new LinearLayout(context);
        itemsContainer.setOrientation(VERTICAL);


        // Every lower row is inflated against itemsContainer without being attached; the setup
        // methods attach the row when it is first needed.
        this.row1 = (LinearLayout) inflater.inflate(R.layout.list_item_layout, itemsContainer, false);
        this.row1.setBackgroundResource(R.drawable.round_black);
        this.row1Title = row1.findViewById(R.id.limit_item_title);
        this.row1Subtitle = row1.findViewById(R.id.limit_item_subtitle);
        this.row1Icon = row1.findViewById(R.id.limit_item_icon);
        this.row1SubIcon = row1.findViewById(R.id.limit_item_subicon);

        this.row1Title.setTextSize(size);
        // The division happens before the multiplication, so size 24 gives 24/3*2 = 16, and size
        // 25 also gives 8*2 = 16.
        this.row1Subtitle.setTextSize(size/3*2);

        this.row2 = (LinearLayout) inflater.inflate(R.layout.list_item_layout, itemsContainer, false);
        this.row2.setBackgroundResource(R.drawable.round_black);
        this.row2Title = row2.findViewById(R.id.limit_item_title);
        this.row2Subtitle = row2.findViewById(R.id.limit_item_subtitle);
        this.row2Icon = row2.findViewById(R.id.limit_item_icon);
        this.row2SubIcon = row2.findViewById(R.id.limit_item_subicon);

        this.row2Title.setTextSize(size);
        this.row2Subtitle.setTextSize(size/3*2);
        this.row3 = (LinearLayout) inflater.inflate(R.layout.list_item_layout, itemsContainer, false);
        this.row3.setBackgroundResource(R.drawable.round_black);
        this.row3Title = row3.findViewById(R.id.limit_item_title);
        this.row3Subtitle = row3.findViewById(R.id.limit_item_subtitle);
        this.row3Icon = row3.findViewById(R.id.limit_item_icon);
        this.row3SubIcon = row3.findViewById(R.id.limit_item_subicon);

        this.row3Title.setTextSize(size);
        this.row3Subtitle.setTextSize(size/3*2);

        //------------------
        this.row4 = (LinearLayout) inflater.inflate(R.layout.list_item_visual, itemsContainer, false);
        this.row4.setBackgroundResource(R.drawable.round_black);


        // Visual rows look up the alert_item_* ids, with iconx0 as the main icon and iconx1 as the
        // sub-icon.
        this.row4Title = row4.findViewById(R.id.alert_item_title);
        this.row4Subtitle = row4.findViewById(R.id.alert_item_subtitle);
        this.row4Icon = row4.findViewById(R.id.alert_item_iconx0);
        this.row4SubIcon = row4.findViewById(R.id.alert_item_iconx1);
        this.row4Title.setTextSize(size);
        this.row4Subtitle.setTextSize(size/3*2);

        //-----------------
        this.row5 = (LinearLayout) inflater.inflate(R.layout.list_item_visual, itemsContainer, false);
        this.row5.setBackgroundResource(R.drawable.round_black);


        this.row5Title = row5.findViewById(R.id.alert_item_title);
        this.row5Subtitle = row5.findViewById(R.id.alert_item_subtitle);
        this.row5Icon = row5.findViewById(R.id.alert_item_iconx0);
        this.row5SubIcon = row5.findViewById(R.id.alert_item_iconx1);
        this.row5Title.setTextSize(size);
        this.row5Subtitle.setTextSize(size/3*2);
        //-----------------
        this.row6 = (LinearLayout) inflater.inflate(R.layout.list_item_visual, itemsContainer, false);
        this.row6.setBackgroundResource(R.drawable.round_black);
        this.row6Title = row6.findViewById(R.id.alert_item_title);
        this.row6Subtitle = row6.findViewById(R.id.alert_item_subtitle);
        this.row6Icon = row6.findViewById(R.id.alert_item_iconx0);
        this.row6SubIcon = row6.findViewById(R.id.alert_item_iconx1);
        this.row6Title.setTextSize(size);
        this.row6Subtitle.setTextSize(size/3*2);

        //-----------------
        //строка с иконкой iconx0. двойной текст
        this.row7 = (LinearLayout) inflater.inflate(R.layout.item_for_stand, itemsContainer, false);
        // The stand rows come from item_for_stand and have no sub-icon field.
        this.row7.setBackgroundResource(R.drawable.round_black);
        this.row7Icon = row7.findViewById(R.id.alert_item_iconx0);
        this.row7Title = row7.findViewById(R.id.alert_item_title);
        this.row7Subtitle = row7.findViewById(R.id.alert_item_subtitle);
        this.row7Title.setTextSize(size);
        this.row7Subtitle.setTextSize(size/3*2);
        // setMaxHeight takes pixels, so the sp text size is reused here as a raw pixel cap.
        this.row7Icon.setMaxHeight(size);
        //-----------------
       // строка с иконкой iconx0. двойной текст
        this.row8 = (LinearLayout) inflater.inflate(R.layout.item_for_stand, itemsContainer, false);
        this.row8.setBackgroundResource(R.drawable.round_black);
        this.row8Title = row8.findViewById(R.id.alert_item_title);
        this.row8Subtitle = row8.findViewById(R.id.alert_item_subtitle);
        this.row8Icon = row8.findViewById(R.id.alert_item_iconx0);
        this.row8Icon.setMaxHeight(size);
        this.row8Title.setTextSize(size);
        this.row8Subtitle.setTextSize(size/3*2);
        //-----------------
        // строка с иконкой iconx0. двойной текст
        this.row9 = (LinearLayout) inflater.inflate(R.layout.item_for_stand, itemsContainer, false);
        this.row9.setBackgroundResource(R.drawable.round_black);
        this.row9Title = row9.findViewById(R.id.alert_item_title);
        this.row9Subtitle = row9.findViewById(R.id.alert_item_subtitle);
        this.row9Icon = row9.findViewById(R.id.alert_item_iconx0);
        this.row9Title.setTextSize(size);
        this.row9Subtitle.setTextSize(size/3*2);

        //----------------Основная карточка
        this.primaryItem = new AlertItemView(context, title, subtitle);
        // The listener is set on the whole card, so a tap anywhere on it dismisses.
        setOnClickListener(this::onItemClick);
        primaryItem.setTextSize(size);
        // The primary card is the only child of listContainer.
        listContainer.addView(primaryItem); // сверху
    }

//region DismissBroadcast
    private void sendDismissBroadcast() {
        // The broadcast carries task 3 and the index of the current first alert. It is sent
        // whatever the frozen and confirm states are.
        Intent intent = new Intent("info.torvevan.droid.GpsService");
        intent.putExtra("task", 3);
        intent.putExtra("idx", alertIndex);
         context.sendBroadcast(intent);

        // reset runs before cancelConfirm. While the primary item is still in confirm mode, reset
        // leaves the card as it is, so that click only cancels the confirmation.
        reset();
        if(primaryItem.confirmMode){
        primaryItem.cancelConfirm();}

    }
//endregion
//region Set Alerts


    private void setupNextView1(CameraInfo info){
        // A stand row is chosen only when visualType is positive and the type is one of 12, 14, 23
        // or 24. Any other positive visualType gets the visual row, and visualType 0 or below gets
        // the limit row.
        boolean isStandView = info.visualType > 0 &&
                (info.type == 12 || info.type == 14 || info.type == 23 || info.type == 24);

        if (isStandView) {
            // Only the icon is updated for a stand row; its title and subtitle keep whatever text
            // they already hold.
            CameraCache.IconEntry iconEntry = iconTypes.get(info.type);
            row7Icon.setImageResource(iconEntry.getIconRes());

            // The chosen row is attached once and reused. A row newly attached here goes to its
            // slot's place, ahead of any rows of later slots already on screen.
            if (row7.getParent() == null) itemsContainer.addView(row7, 0);
            // The new variant is attached at index 0 before the other two are removed, so the slot
            // never disappears from the list and keeps its place above slots 2 and 3.
            itemsContainer.removeView(row1); // убираем второстепенный
            itemsContainer.removeView(row4); // убираем второстепенный

        } else if (info.visualType > 0){
            // визуальный пост
                  CameraCache.IconEntry iconEntry = iconTypes.get(info.type);
            // The main icon and the sub-icon both come from the type's cache entry.
            row4Icon.setImageResource(iconEntry.getIconRes());
            row4SubIcon.setImageResource(iconTypes.get(info.type).getSubIconRes());


                // Only limits from 6 to 299 are shown; for example, 90 gives prefixText + "90",
                // while 5 or 300 fall through to the current-speed text.
                if (info.visualLimit > 5 && info.visualLimit < 300) {
                    row4Title.setText(prefixText + info.visualLimit);
                } else {
                    row4Title.setText(intFormat.format(currentSpeed));
                }

                if (row4.getParent() == null) itemsContainer.addView(row4, 0);
                itemsContainer.removeView(row1); // убираем второстепенный
                itemsContainer.removeView(row7); // убираем второстепенный



            } else {
                // вторая строка — это limitTable
                row1Title.setText(info.distance + "");

                // The distance is shown as the raw value in string form, with no unit or
                // formatting.
                CameraCache.IconEntry iconEntry = iconTypes.get(info.type);
                row1Icon.setImageResource(iconEntry.getIconRes());
                // The sub-icon is picked by the entry's speedLimit, not by its type.
                row1SubIcon.setImageResource(speedLimitTable.get(info.speedLimit).getIconRes());

                // Same scheme as slot 1: attach the limit row if needed, then detach the visual
                // and stand variants of this slot.
                if (row1.getParent() == null) itemsContainer.addView(row1, 0);
                // убираем визуалку как второстепенной
                itemsContainer.removeView(row4);
                itemsContainer.removeView(row7);
            }
        }


    /**
     * Same three-way choice as setupNextView1, with rows 2, 5 and 8 placed at index 1 of
     * itemsContainer.
     */
    private void setupNextView2(CameraInfo info){
        boolean isStandView = info.visualType > 0 &&
                (info.type == 12 || info.type == 14 || info.type == 23 || info.type == 24);

        if (isStandView) {
            CameraCache.IconEntry iconEntry = iconTypes.get(info.type);
            row8Icon.setImageResource(iconEntry.getIconRes());

            // Index 1 requires a child at index 0. This holds because setDataView always sets up
            // slot 1 before slot 2, so the slot-1 row is already attached.
            if (row8.getParent() == null) itemsContainer.addView(row8, 1);
            itemsContainer.removeView(row2); // убираем второстепенный
            itemsContainer.removeView(row5); // убираем второстепенный

        } else if (info.visualType > 0){
            // визуальный пост
                CameraCache.IconEntry iconEntry = iconTypes.get(info.type);
                row5Icon.setImageResource(iconEntry.getIconRes());
                row5SubIcon.setImageResource(iconTypes.get(info.type).getSubIconRes());


                if (info.visualLimit > 5 && info.visualLimit < 300) {
                    row5Title.setText(prefixText + info.visualLimit);
                } else {
                    row5Title.setText(intFormat.format(currentSpeed));
                }

                if (row5.getParent() == null) itemsContainer.addView(row5, 1);
                itemsContainer.removeView(row2); // убираем второстепенный
                itemsContainer.removeView(row8); // убираем второстепенный

            } else {
                // вторая строка — это limitTable
                row2Title.setText(info.distance + "");

                CameraCache.IconEntry iconEntry = iconTypes.get(info.type);
                row2Icon.setImageResource(iconEntry.getIconRes());
                row2SubIcon.setImageResource(speedLimitTable.get(info.speedLimit).getIconRes());

                if (row2.getParent() == null) itemsContainer.addView(row2, 1);
                // убираем визуалку как второстепенной
                itemsContainer.removeView(row5);
                itemsContainer.removeView(row8);
            }
        }


    /**
     * Same three-way choice for slot 3, but rows 3, 6 and 9 are appended, so they stay below slots
     * 1 and 2.
     */
    private void setupNextView3(CameraInfo info){
        boolean isStandView = info.visualType > 0 &&
                (info.type == 12 || info.type == 14 || info.type == 23 || info.type == 24);

        if (isStandView) {
            CameraCache.IconEntry iconEntry = iconTypes.get(info.type);
            row9Icon.setImageResource(iconEntry.getIconRes());

            // addView with no index appends at the end, after the slot 1 and slot 2 rows.
            if (row9.getParent() == null) itemsContainer.addView(row9);
            itemsContainer.removeView(row3); // убираем второстепенный
            itemsContainer.removeView(row6); // убираем второстепенный

        } else if (info.visualType > 0){
            // визуальный пост
                CameraCache.IconEntry iconEntry = iconTypes.get(info.type);
                row6Icon.setImageResource(iconEntry.getIconRes());
                row6SubIcon.setImageResource(iconTypes.get(info.type).getSubIconRes());


                if (info.visualLimit > 5 && info.visualLimit < 300) {
                    row6Title.setText(prefixText + info.visualLimit);
                } else {
                    row6Title.setText(intFormat.format(currentSpeed));
                }

                if (row6.getParent() == null) itemsContainer.addView(row6);
                itemsContainer.removeView(row3); // убираем второстепенный
                itemsContainer.removeView(row9); // убираем второстепенный

            } else {
                // вторая строка — это limitTable
                row3Title.setText(info.distance + "");

                CameraCache.IconEntry iconEntry = iconTypes.get(info.type);
                row3Icon.setImageResource(iconEntry.getIconRes());
                row3SubIcon.setImageResource(speedLimitTable.get(info.speedLimit).getIconRes());

                if (row3.getParent() == null) itemsContainer.addView(row3);
                // убираем визуалку как второстепенной
                itemsContainer.removeView(row6);
                itemsContainer.removeView(row9);
            }
        }

//endregion
    public void reset() {
        // A frozen card ignores resets, including the one that sendDismissBroadcast triggers.
        if(frozen) return;
       // While the primary item is in confirm mode the card is left on screen, and alertIndex
       // keeps the value that the dismiss broadcast uses.
       if(!primaryItem.confirmMode) {
        slotCount = 0;
        alertIndex = 0;

        // Detaches listContainer and itemsContainer but keeps their children, so setDataView can
        // reattach both with their rows as they were.
        rootView.removeAllViews();
        rootView.setBackgroundResource(R.drawable.round_white);
    }}

    @Override
    protected void onDraw(Canvas canvas) {
        // Translating by the width and then scaling x by -1 maps each x to width - x, which
        // mirrors the drawing left to right.
        if (mirrored) {
            canvas.translate(getWidth(), 0);
            canvas.scale(-1f, 1f);
        }
        super.onDraw(canvas);
    }

    /**
     * Precondition: entries after the first must have slot rows already attached in the right
     * order, which the fixed call order of the setup methods ensures. The list is filtered in
     * place, so the caller's list loses the dropped entries.
     */
    public void setDataView(ArrayList<CameraInfo> incoming) {
        if (frozen) return;

        // A null list clears the card the same way as a list that filters down to nothing.
        if (incoming == null) {
            reset();
            return;
        }

        // фильтрация входящих алертов
        Iterator<CameraInfo> iterator = incoming.iterator();
        // Each entry is checked against the preference "set_visual_alert" followed by its type. A
        // missing key gives -11, which neither drops the entry nor applies the speed check.
        while (iterator.hasNext()) {
            CameraInfo cam = iterator.next();
            int clampAlert = prefs.getInt("set_visual_alert" + cam.type, -11);

            // A preference of -20 or below hides this camera type entirely.
            if (clampAlert <= -20) {
                iterator.remove();
                continue;
            }

            // For -10 and above, the preference is a margin over the limit. With a margin of 5 and
            // speedLimit 60, speed 63 is dropped because 63 < 65, and speed 70 is kept. Values
            // from -19 to -11 skip this check.
            if (clampAlert >= -10 && cam.speed < (cam.speedLimit + clampAlert)) {
                iterator.remove();
                continue;
            }

            // Entries with a negative distance are dropped whatever the preference says.
            if (cam.distance < 0) {
                iterator.remove();
            }
        }

        // When every entry was filtered out, the card is cleared.
        if (incoming.size() == 0) {
            reset();
            return;
        }

            // The first entry that passes the filter becomes the primary alert, and its index is
            // what a click dismisses.
            alertIndex = incoming.get(0).index;
            primaryItem.bind(incoming.get(0), 0);

        // Slots 2 and 3 are filled only when slot 1 exists. With a single entry all lower rows are
        // removed, and a slot with no entry loses its rows.
        if (incoming.size() > 1 && incoming.get(1) != null) {
            // incoming.get(1) goes to slot 1, get(2) to slot 2 and get(3) to slot 3. Any entries
            // after the fourth are not shown.
            setupNextView1(incoming.get(1));
            if (incoming.size() > 2 && incoming.get(2) != null) {
                setupNextView2(incoming.get(2));
            } else {
                // All three variants of slot 2 are detached, so no old slot-2 row is left between
                // slots 1 and 3.
                itemsContainer.removeView(row2);
                itemsContainer.removeView(row5);
                itemsContainer.removeView(row8);
            }
            if (incoming.size() > 3 && incoming.get(3) != null) {
                setupNextView3(incoming.get(3));
            } else {
                itemsContainer.removeView(row3);
                itemsContainer.removeView(row6);
                itemsContainer.removeView(row9);
            }
        } else {
            // With only the primary entry, every lower row is detached. The rows stay built for
            // the next update.
            itemsContainer.removeAllViews();
        }

        // The containers are reattached only after a reset detached them, so repeated updates do
        // not add them twice.
        if (listContainer.getParent() == null) rootView.addView(listContainer);
        if (itemsContainer.getParent() == null) rootView.addView(itemsContainer);
    }


    /**
     * Vertical mode detaches the speed-limit sub-icons from the three limit rows, and horizontal
     * mode puts them back. The layout params are saved from row1SubIcon only and are reused for
     * all three rows.
     */
    public void setVertical_mode(boolean vertical_mode) {
        if (vertical_mode) {
            // The params are saved before the icon is removed, so they can be used when the
            // sub-icons are attached again.
            iconLayoutParams = (LayoutParams) row1SubIcon.getLayoutParams();
            row1.removeView(row1SubIcon);
            row2.removeView(row2SubIcon);
            row3.removeView(row3SubIcon);
        } else {
            // Добавляем subicon только если его еще нет
            if (row1SubIcon.getParent() == null)
                row1.addView(row1SubIcon, iconLayoutParams);

            // The check on the parent keeps a repeated horizontal call from adding the same
            // sub-icon twice. If vertical mode was never turned on, the icons are still attached
            // and nothing is added.
            if (row2SubIcon.getParent() == null)
                row2.addView(row2SubIcon, iconLayoutParams);

            if (row3SubIcon.getParent() == null)
                row3.addView(row3SubIcon, iconLayoutParams);
        }
    }


    /**
     * Every click goes straight to the dismiss broadcast, whatever child view was tapped.
     */
    private void onItemClick(View view) {
        sendDismissBroadcast();
    }

}
