/*
 * Builds a draggable bar of buttons that floats over other apps. It is a LinearLayout of Buttons
 * whose text is a glyph from an asset icon font, each with a GlowDrawable background. The first
 * button shows satellite-count glyphs or the current speed, and a click on it expands or collapses
 * the rest. The other buttons send broadcasts, stop GpsService or call App.setSpeedControlMode. A
 * long press on any button enters move mode; that button's touch stream then goes to handleDrag,
 * which moves the window and saves its dp position on release. Default shared preferences set
 * visibility, text size, alpha, orientation and colours at construction and again through a change
 * listener, which removeListener unregisters.
 */
package app.geo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.location.Location;
import android.os.Build;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import info.torvevan.droid.App;
import info.torvevan.droid.service.GpsService;

import java.text.DecimalFormat;

public class OnTopPanelView extends LinearLayout {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private Context context;
    private Button trackOffButton;
    private SharedPreferences prefs;
    private Button trackOnButton;
    /**
     * Text size passed to each Button's setTextSize, in scaled pixels. It is replaced by the
     * add_button_size preference in the constructor and whenever that key changes.
     */
    private int buttonSize = 15;
    private Button speedButton;
    /**
     * View alpha taken from the add_text_button_alpha preference divided by ten, so a stored 8
     * gives 0.8.
     */
    private float buttonAlpha = 10;
    /**
     * Whether the optional buttons are expanded; the speed button stays shown in both states.
     */
    private boolean buttonsVisible;
    /**
     * posX and posY hold the panel position in dp, as stored in preferences, and are converted to
     * px only when written into layoutParams.
     */
    private int posX;
    private int posY;
    private Vibrator vibrator;
    /**
     * Set by a long press and cleared on the next ACTION_UP that handleDrag sees; move events
     * reposition the window only while this is true.
     */
    private boolean moving;
    private Location lastLocation;
    private Button muteButton;
    private Button trackToggleButton;
    private Button radarButton;
    private Button stopServiceButton;
    private Button cityModeButton;
    private Button trackModeButton;
    private Button highwayModeButton;
    private Button offModeButton;
    private Display display;
    int gap = 30;
    float[] cornerRadii = {7, 7, 7, 7, 7, 7, 7, 7};
    /**
     * Starting colours only: setColors replaces all three from App.color1, color2 and color3
     * before the constructor returns.
     */
    private int iconColor = -3348225;
    private int pressedColor = Color.BLUE;
    private int strokeColor = Color.BLUE;
    private int textSize = 15;
    private float scale = 1;
    /**
     * Pattern with no fraction digits, so speeds are shown rounded to whole numbers.
     */
    private DecimalFormat speedFormat = new DecimalFormat("0");
    private float alpha;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly; without
     * this reference the listener could be garbage collected and stop firing.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefListener;

    public OnTopPanelView(Context ctx) {
        super(ctx);
        context = ctx;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        posX = 240;
        posY = 0;
        buttonsVisible = false;


        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        buttonSize = prefs.getInt("add_button_size", 15);
        // A stored 8, the default, becomes 0.8; setButtonAlpha applies it to the view once the
        // buttons exist.
        buttonAlpha = prefs.getInt("add_text_button_alpha", 8) / 10f;

        // The saved position is kept in dp so it survives density changes; posX and posY hold dp
        // and are converted to px for the window below. With no saved value, x defaults to 240 dp.
        posX = prefs.getInt("ontoppanelview_xdp", 240);
        posY = prefs.getInt("ontoppanelview_ydp", 0);

        // From Android O on, the overlay uses TYPE_APPLICATION_OVERLAY, and TYPE_SYSTEM_ALERT
        // before that. FLAG_NOT_FOCUSABLE leaves key input with the window behind, and TRANSLUCENT
        // lets the rounded corners show through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }


        // Saved dp values become px here; moveWindow repeats the same conversion on every drag
        // step.
        layoutParams.x = (int) DpUtil.dpToPx(posX, context);
        layoutParams.y = (int) DpUtil.dpToPx(posY, context);
        // Same tenths conversion as buttonAlpha, applied to the whole window rather than to the
        // view.
        alpha = prefs.getInt("add_text_button_alpha", 8) / 10f;
        layoutParams.alpha = alpha;
        setLayoutParams(layoutParams);

        // One background shared by all buttons until setColors, at the end of the constructor,
        // gives each button its own.
        StateListDrawable imageButtonDrawable = createButtonBackground(pressedColor, iconColor, strokeColor);


        // Every button's text is a glyph from this font, so the escape strings set below render as
        // icons only with this typeface.
        Typeface iconFont = Typeface.createFromAsset(context.getAssets(), "fonts/iconic_mc.ttf");

        // Starts with the same glyph that setSatilCount uses for a count below 1; setLoc and
        // setSatilCount overwrite this text later.
        speedButton = new Button(context);
        speedButton.setText("\ue001");
        speedButton.setTypeface(iconFont);
        speedButton.setTextSize(textSize);
        speedButton.setTextColor(iconColor);
        speedButton.setBackgroundDrawable(imageButtonDrawable);

        // Flips buttonsVisible and shows or hides every other button accordingly.
        speedButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                toggleButtons();
            }
        });

        // Each button has this long-press handler. Returning true consumes the gesture, so the
        // click listener does not also fire on release.
        speedButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setMoveStatus(true);
                return true;
            }
        });

        // Each button's touch listener returns false so the Button still handles the event itself.
        // That is what lets the click and long-click listeners fire while handleDrag also sees
        // every event.
        speedButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                handleDrag(event, view);
                return false;
            }
        });
        addView(speedButton);
        trackOffButton = new Button(context);
        trackOffButton.setText("\u00b6");
        trackOffButton.setTypeface(iconFont);

        trackOffButton.setTextSize(textSize);
        trackOffButton.setTextColor(iconColor);
        trackOffButton.setBackgroundDrawable(imageButtonDrawable);

        trackOffButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Broadcasts task 5 with track set to false; trackOnButton sends the same task
                // with track set to true.
                Intent intent = new Intent("info.torvevan.droid.GpsService");
                intent.putExtra("task", 5);
                intent.putExtra("track", false);
                context.sendBroadcast(intent);
            }
        });
        trackOffButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setMoveStatus(true);
                return true;
            }
        });

        trackOffButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                handleDrag(event, view);
                return false;
            }
        });

        addView(trackOffButton);

        trackOnButton = new Button(context);
        trackOnButton.setText("\u26bf");
        trackOnButton.setTypeface(iconFont);
        trackOnButton.setTextSize(textSize);
        trackOnButton.setTextColor(iconColor);
        trackOnButton.setBackgroundDrawable(imageButtonDrawable);

        trackOnButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent("info.torvevan.droid.GpsService");
                intent.putExtra("task", 5);
                intent.putExtra("track", true);
                context.sendBroadcast(intent);
            }
        });
        trackOnButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setMoveStatus(true);
                return true;
            }
        });
        addView(trackOnButton);
        // Same drag handling as the other buttons, plus a verbose log line on every touch event.
        trackOnButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                Log.v("MCD", "onTouch");
                handleDrag(event, view);
                return false;
            }
        });

        muteButton = new Button(context);
        muteButton.setText("\ue072");
        muteButton.setTypeface(iconFont);
        muteButton.setTextSize(textSize);
        muteButton.setTextColor(iconColor);
        muteButton.setBackgroundDrawable(imageButtonDrawable);
        muteButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Broadcasts this action with no extras.
                Intent i = new Intent("info.torvevan.droid.MUTEAll");
                context.sendBroadcast(i);
            }
        });

        muteButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setMoveStatus(true);
                return true;
            }
        });

        muteButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                handleDrag(event, view);
                return false;
            }
        });
        addView(muteButton);

        trackToggleButton = new Button(context);
        trackToggleButton.setText("\ue01b");
        trackToggleButton.setTypeface(iconFont);
        trackToggleButton.setTextSize(textSize);
        trackToggleButton.setTextColor(iconColor);
        trackToggleButton.setBackgroundDrawable(imageButtonDrawable);
        trackToggleButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Task 4 carries no track extra. setTrackButtText swaps this button's glyph
                // between two icons.
                Intent i = new Intent("info.torvevan.droid.GpsService");
                i.putExtra("task", 4);
                context.sendBroadcast(i);
            }
        });
        trackToggleButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setMoveStatus(true);
                return true;
            }
        });

        trackToggleButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                handleDrag(event, view);
                return false;
            }
        });
        addView(trackToggleButton);


        radarButton = new Button(context);
        radarButton.setText("\ue02a");
        radarButton.setTypeface(iconFont);
        radarButton.setTextSize(textSize);
        radarButton.setTextColor(iconColor);
        radarButton.setBackgroundDrawable(imageButtonDrawable);
        radarButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Task 9, sent with no extras.
                Intent i = new Intent("info.torvevan.droid.GpsService");
                i.putExtra("task", 9);
                context.sendBroadcast(i);
            }
        });
        radarButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setMoveStatus(true);
                return true;
            }
        });

        radarButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                handleDrag(event, view);
                return false;
            }
        });
        addView(radarButton);

        stopServiceButton = new Button(context);
        stopServiceButton.setText("\u2718");
        stopServiceButton.setTypeface(iconFont);
        stopServiceButton.setTextSize(textSize);
        stopServiceButton.setTextColor(iconColor);
        stopServiceButton.setBackgroundDrawable(imageButtonDrawable);
        stopServiceButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops GpsService directly instead of broadcasting, then shows a short toast from
                // a string resource id.
                Intent i = new Intent(context, GpsService.class);
                context.stopService(i);
                Toast.makeText(context, 2131886680, Toast.LENGTH_SHORT).show();
            }
        });
        stopServiceButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setMoveStatus(true);
                return true;
            }
        });
        stopServiceButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                handleDrag(event, view);
                return false;
            }
        });

        addView(stopServiceButton);


        cityModeButton = new Button(context);
        cityModeButton.setText("\ue053");
        cityModeButton.setTypeface(iconFont);
        cityModeButton.setTextSize(textSize);
        cityModeButton.setTextColor(iconColor);
        cityModeButton.setBackgroundDrawable(imageButtonDrawable);
        cityModeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Modes 1, 2 and 3 belong to the city, track and highway buttons and mode 0 to the
                // off button. setColors colours the matching one of the first three red.
                App.setSpeedControlMode(1);
            }
        });
        cityModeButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setMoveStatus(true);
                return true;
            }
        });
        cityModeButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                handleDrag(event, view);
                return false;
            }
        });
        addView(cityModeButton);

        trackModeButton = new Button(context);
        trackModeButton.setText("\ue054");
        trackModeButton.setTypeface(iconFont);
        trackModeButton.setTextSize(textSize);
        trackModeButton.setTextColor(iconColor);
        trackModeButton.setBackgroundDrawable(imageButtonDrawable);
        trackModeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.setSpeedControlMode(2);
            }
        });
        trackModeButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setMoveStatus(true);
                return true;
            }
        });

        trackModeButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                handleDrag(event, view);
                return false;
            }
        });
        addView(trackModeButton);

        highwayModeButton = new Button(context);
        highwayModeButton.setText("\ue055");
        highwayModeButton.setTypeface(iconFont);
        highwayModeButton.setTextSize(textSize);
        highwayModeButton.setTextColor(iconColor);
        highwayModeButton.setBackgroundDrawable(imageButtonDrawable);

        highwayModeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.setSpeedControlMode(3);
            }
        });
        highwayModeButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setMoveStatus(true);
                return true;
            }
        });

        highwayModeButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                handleDrag(event, view);
                return false;
            }
        });

        addView(highwayModeButton);

        offModeButton = new Button(context);
        offModeButton.setText("\ue05a");
        offModeButton.setTypeface(iconFont);
        offModeButton.setTextSize(textSize);
        offModeButton.setTextColor(iconColor);
        offModeButton.setBackgroundDrawable(imageButtonDrawable);
        offModeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.setSpeedControlMode(0);
            }
        });

        offModeButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setMoveStatus(true);
                return true;
            }
        });

        offModeButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                handleDrag(event, view);
                return false;
            }
        });
        addView(offModeButton);

        // Setting true and then toggling leaves buttonsVisible false. The panel therefore starts
        // collapsed with only the speed button shown, and setButtonsVisible(false) hides the
        // others explicitly.
        buttonsVisible = true;
        toggleButtons();

        // These apply the preferences read above and must run after every Button exists, since
        // each of them touches all of the buttons.
        setButtonSize(buttonSize);
        setButtonAlpha(buttonAlpha);
        setButtonBarOrientation(prefs.getString("button_bar_orientation", "vertical"));
        // Rebuilds every background from the App colours, replacing the shared one set during
        // construction.
        setColors(App.color1, App.color2, App.color3);

        prefs.registerOnSharedPreferenceChangeListener(prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

                // Visibility keys reapply the current expanded or collapsed state. A change
                // therefore shows or hides a button at once only while the panel is expanded;
                // passing buttonsVisible rather than true keeps a collapsed panel collapsed.
                if ("add_button_top".equals(key) || "mute_button_on".equals(key)
                        || "add_text_button_section".equals(key) || "track_button_on".equals(key)
                        || "radar_button_top".equals(key) || "stop_service_button_top".equals(key)
                        || "speed_control_city_top".equals(key)
                        || "speed_control_track_top".equals(key)
                        || "speed_control_highway_top".equals(key)
                        || "speed_control_off_top".equals(key)) {
                    setButtonsVisible(buttonsVisible);
                } else if ("add_button_size".equals(key)) {
                    buttonSize = prefs.getInt("add_button_size", 15);
                    setButtonSize(buttonSize);
                } else if ("add_text_button_alpha".equals(key)) {
                    // Same tenths conversion as the constructor, so a stored 5 gives 0.5. Only the
                    // view alpha is updated here; layoutParams.alpha keeps the value set at
                    // construction.
                    buttonAlpha = prefs.getInt("add_text_button_alpha", 8) / 10f;
                    setButtonAlpha(buttonAlpha);
                } else if ("button_bar_orientation".equals(key)) {
                    setButtonBarOrientation(prefs.getString("button_bar_orientation", "vertical"));
                } else if ("ifColorThem".equals(key)
                        || "color_1".equals(key)
                        || "color_2".equals(key)
                        || "color_3".equals(key) || "speed_control_mode".equals(key)) {
                    // speed_control_mode is in this group because setColors also reads
                    // App.speedControlMode to decide which mode button gets red text.
                    setColors(App.color1, App.color2, App.color3);
                }

            }
        });


    }

    /**
     * Only speeds above 10 km/h are shown: 12.6 formats to 13, while 10 or less, including 0,
     * shows two dashes.
     */
    private void updateSpeedText(float speedKmh) {
        if (speedKmh > 10)
            speedButton.setText("" + speedFormat.format(speedKmh));
        else
            speedButton.setText("--");

    }

    /**
     * Rounded-rect button background: a radial fill from the given colour fading to black, plus an
     * outline strokeWidth pixels wide.
     */
    public class GlowDrawable extends ShapeDrawable {
        private final Paint fillpaint, strokepaint;
        private int strokeWidth = 3;

        /**
         * fillpaint copies the drawable's default paint and changes only its colour; the stroke
         * paint is created fresh with a 3 px stroke.
         */
        public GlowDrawable(Shape s, int color, int strokecolor) {
            super(s);
            fillpaint = new Paint(this.getPaint());
            fillpaint.setColor(color);
            strokepaint = new Paint();
            strokepaint.setStyle(Paint.Style.STROKE);
            strokepaint.setStrokeWidth(3);
            strokepaint.setColor(strokecolor);
            strokeWidth = 3;


        }

        /**
         * Draws with its own two paints rather than p. The shape is resized to the canvas clip on
         * each draw, so its size always follows the clip.
         */
        @Override
        protected void onDraw(Shape s, Canvas c, Paint p) {
            s.resize(c.getClipBounds().right, c.getClipBounds().bottom);
            float f = s.getHeight();
            if (f <= 0f) {
                f = 0.1f;
            }
            // The fill is drawn only for a positive height. The gradient centres on the middle of
            // the bottom edge with a radius equal to the height, so a 100 by 40 button fades from
            // the fill colour at its bottom centre to black 40 px away, and CLAMP keeps everything
            // beyond that black.
            if (s.getHeight() > 0) {
                RadialGradient gradient = new RadialGradient(
                        s.getWidth() / 2,
                        s.getHeight(),
                        f,
                        fillpaint.getColor(),
                        Color.BLACK, Shader.TileMode.CLAMP);
                fillpaint.setShader(gradient);

                s.draw(c, fillpaint);
            }

            // Maps the full bounds onto a rect inset by strokeWidth / 2, which is 1 in integer
            // arithmetic, so the 3 px outline is not cut off at the edges. A 100 by 40 clip
            // becomes the rect from 1,1 to 99,39.
            Matrix matrix = new Matrix();
            matrix.setRectToRect(
                    new RectF(0, 0, c.getClipBounds().right, c.getClipBounds().bottom),
                    new RectF(
                            strokeWidth / 2,
                            strokeWidth / 2,
                            c.getClipBounds().right - strokeWidth / 2,
                            c.getClipBounds().bottom - strokeWidth / 2),
                    Matrix.ScaleToFit.FILL);
            c.concat(matrix);
            s.draw(c, strokepaint);


        }

    }

    /**
     * Parameter use: pressedFill fills the pressed state, normalFill fills the normal state,
     * and outlineColor is the outline for both.
     */
    private StateListDrawable createButtonBackground(int pressedFill, int normalFill, int outlineColor) {
        StateListDrawable states = new StateListDrawable();

        float[] radii = {7, 7, 7, 7, 7, 7, 7, 7};

        ShapeDrawable normal = new GlowDrawable(new RoundRectShape(radii, null, null), normalFill, outlineColor);
        normal.setPadding(10, 10, 10, 10);

        ShapeDrawable pressed = new GlowDrawable(new RoundRectShape(radii, null, null), pressedFill, outlineColor);
        pressed.setPadding(10, 10, 10, 10);
        // Pressed must be added before the empty state set. StateListDrawable uses the first entry
        // that matches, and an empty set matches every state.
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{}, normal);
        return states;
    }

    /**
     * color1 becomes the text colour and the pressed fill, color2 the normal fill and color3 the
     * outline, because the arguments go to createButtonBackground in that order. Each button gets
     * a fresh StateListDrawable.
     */
    private void setColors(int color1, int color2, int color3) {
        iconColor = color1;
        pressedColor = color2;
        strokeColor = color3;

        speedButton.setTextColor(iconColor);
        speedButton.setBackgroundDrawable(createButtonBackground(iconColor, pressedColor, strokeColor));

        trackOffButton.setTextColor(iconColor);
        trackOffButton.setBackgroundDrawable(createButtonBackground(iconColor, pressedColor, strokeColor));

        trackOnButton.setTextColor(iconColor);
        trackOnButton.setBackgroundDrawable(createButtonBackground(iconColor, pressedColor, strokeColor));

        muteButton.setTextColor(iconColor);
        muteButton.setBackgroundDrawable(createButtonBackground(iconColor, pressedColor, strokeColor));

        trackToggleButton.setTextColor(iconColor);
        trackToggleButton.setBackgroundDrawable(createButtonBackground(iconColor, pressedColor, strokeColor));

        radarButton.setTextColor(iconColor);
        radarButton.setBackgroundDrawable(createButtonBackground(iconColor, pressedColor, strokeColor));

        stopServiceButton.setTextColor(iconColor);
        stopServiceButton.setBackgroundDrawable(createButtonBackground(iconColor, pressedColor, strokeColor));

        cityModeButton.setTextColor(iconColor);
        cityModeButton.setBackgroundDrawable(createButtonBackground(iconColor, pressedColor, strokeColor));
        // Red text marks the active speed control mode: modes 1, 2 and 3 map to the city, track
        // and highway buttons, and the off button keeps iconColor.
        if (App.speedControlMode == 1) cityModeButton.setTextColor(Color.RED);

        trackModeButton.setTextColor(iconColor);
        trackModeButton.setBackgroundDrawable(createButtonBackground(iconColor, pressedColor, strokeColor));
        if (App.speedControlMode == 2) trackModeButton.setTextColor(Color.RED);

        highwayModeButton.setTextColor(iconColor);
        highwayModeButton.setBackgroundDrawable(createButtonBackground(iconColor, pressedColor, strokeColor));
        if (App.speedControlMode == 3) highwayModeButton.setTextColor(Color.RED);

        offModeButton.setTextColor(iconColor);
        offModeButton.setBackgroundDrawable(createButtonBackground(iconColor, pressedColor, strokeColor));

    }

    /**
     * x and y are in dp. This view must already be added to the window manager, since
     * updateViewLayout throws for a view that is not attached.
     */
    private void moveWindow(int x, int y) {
        layoutParams.x = (int) DpUtil.dpToPx(x, context);
        layoutParams.y = (int) DpUtil.dpToPx(y, context);
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Any value other than exactly "vertical", including an unknown string, gives a horizontal
     * bar.
     */
    private void setButtonBarOrientation(String type) {

        if (type.equals("vertical"))
            this.setOrientation(LinearLayout.VERTICAL);
        else
            this.setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Applies one size to every button so the bar stays uniform; textSize keeps the current value.
     */
    private void setButtonSize(int size) {

        textSize = size;
        speedButton.setTextSize(textSize);
        trackOffButton.setTextSize(textSize);
        trackOnButton.setTextSize(textSize);
        muteButton.setTextSize(textSize);
        trackToggleButton.setTextSize(textSize);
        radarButton.setTextSize(textSize);
        stopServiceButton.setTextSize(textSize);
        cityModeButton.setTextSize(textSize);
        trackModeButton.setTextSize(textSize);
        highwayModeButton.setTextSize(textSize);
        offModeButton.setTextSize(textSize);
    }


    /**
     * Entering move mode shows a highlight background from a drawable resource id and vibrates for
     * 100 ms; leaving move mode clears the background.
     */
    private void setMoveStatus(boolean on) {
        if (on) {
            moving = true;
            setBackgroundDrawable(getResources().getDrawable(2131230825));
            vibrator.vibrate(100);
        } else {
            moving = false;
            setBackgroundDrawable(null);
        }
    }

    public void toggleButtons() {
        // XOR with true flips the flag: false becomes true and true becomes false.
        buttonsVisible = buttonsVisible ^ true;
        setButtonsVisible(buttonsVisible);
    }

    /**
     * Expanding shows each optional button only if its preference is on, with defaults of true for
     * trackOff, trackOn, radar and stopService and false for the rest. Collapsing hides all ten
     * regardless, and the speed button is never hidden here. A null argument throws on unboxing.
     */
    public void setButtonsVisible(Boolean visible) {
        if (visible) {
            // add_button_top controls trackOffButton, and add_text_button_section controls
            // trackOnButton.
            if (prefs.getBoolean("add_button_top", true)) {
                trackOffButton.setVisibility(View.VISIBLE);
            } else {
                trackOffButton.setVisibility(View.GONE);
            }
            if (prefs.getBoolean("add_text_button_section", true)) {
                trackOnButton.setVisibility(View.VISIBLE);
            } else {
                trackOnButton.setVisibility(View.GONE);
            }
            if (prefs.getBoolean("mute_button_on", false)) {
                muteButton.setVisibility(View.VISIBLE);
            } else {
                muteButton.setVisibility(View.GONE);
            }
            if (prefs.getBoolean("track_button_on", false)) {
                trackToggleButton.setVisibility(View.VISIBLE);
            } else {
                trackToggleButton.setVisibility(View.GONE);
            }

            if (prefs.getBoolean("radar_button_top", true)) {
                radarButton.setVisibility(View.VISIBLE);
            } else {
                radarButton.setVisibility(View.GONE);
            }
            if (prefs.getBoolean("stop_service_button_top", true)) {
                stopServiceButton.setVisibility(View.VISIBLE);
            } else {
                stopServiceButton.setVisibility(View.GONE);
            }
            if (prefs.getBoolean("speed_control_city_top", false)) {
                cityModeButton.setVisibility(View.VISIBLE);
            } else {
                cityModeButton.setVisibility(View.GONE);
            }
            if (prefs.getBoolean("speed_control_track_top", false)) {
                trackModeButton.setVisibility(View.VISIBLE);
            } else {
                trackModeButton.setVisibility(View.GONE);
            }
            if (prefs.getBoolean("speed_control_highway_top", false)) {
                highwayModeButton.setVisibility(View.VISIBLE);
            } else {
                highwayModeButton.setVisibility(View.GONE);
            }
            if (prefs.getBoolean("speed_control_off_top", false)) {
                offModeButton.setVisibility(View.VISIBLE);
            } else {
                offModeButton.setVisibility(View.GONE);
            }


        } else {
            trackOffButton.setVisibility(View.GONE);
            muteButton.setVisibility(View.GONE);
            trackOnButton.setVisibility(View.GONE);
            trackToggleButton.setVisibility(View.GONE);
            radarButton.setVisibility(View.GONE);
            stopServiceButton.setVisibility(View.GONE);
            cityModeButton.setVisibility(View.GONE);
            trackModeButton.setVisibility(View.GONE);
            highwayModeButton.setVisibility(View.GONE);
            offModeButton.setVisibility(View.GONE);
        }
    }


    // Drags the panel while in move mode and stores the position in dp on release.
    private void handleDrag(MotionEvent event, View v) {
        // Only ACTION_MOVE and ACTION_UP are acted on; ACTION_DOWN and every other action pass
        // through with no effect.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (moving) {
                    // Subtracting half the display size turns the raw screen point into an offset
                    // from the display centre. On a 1080 px wide screen, a touch at x 900 gives
                    // 360 px, which pxToDp turns into dp before moveWindow converts it back.
                    int width = display.getWidth();
                    int height = display.getHeight();
                    posX = (int) DpUtil.pxToDp((event.getRawX() - (width / 2)), context);
                    posY = (int) DpUtil.pxToDp((event.getRawY() - (height / 2)), context);
                    moveWindow(posX, posY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moving) {
                    setMoveStatus(false);
                    // Saved only when a drag was in progress, so ordinary taps never overwrite the
                    // stored position; the constructor reads these keys the next time the panel is
                    // built.
                    prefs.edit().putInt("ontoppanelview_xdp", posX).commit();
                    prefs.edit().putInt("ontoppanelview_ydp", posY).commit();
                }
        }
    }

    /**
     * Sets the view's own alpha, on top of the window alpha set in the constructor.
     */
    private void setButtonAlpha(float alpha) {
        setAlpha(alpha);
    }

    /**
     * getSpeed is in metres per second, so multiplying by 3.6 gives km/h: 5 m/s becomes 18 and
     * shows as 18. l must not be null.
     */
    public void setLoc(Location l) {
        lastLocation = l;
        updateSpeedText(l.getSpeed() * 3.60f);
    }

    /**
     * Shows one of four glyphs for counts up to 3, with negatives treated as below 1. From 4 up
     * the text is left unchanged, so a speed shown by setLoc stays; each of the two methods
     * overwrites the other's text.
     */
    public void setSatilCount(int count) {


        if (count < 1) speedButton.setText("\ue001");
        else if (count < 2) speedButton.setText("\ue002");
        else if (count < 3) speedButton.setText("\ue003");
        else if (count < 4) speedButton.setText("\ue004");
    }

    /**
     * Chooses between two glyphs; a null rec throws on unboxing.
     */
    public void setTrackButtText(Boolean rec) {


        if (rec) {
            trackToggleButton.setText("\ue048");
        } else {
            trackToggleButton.setText("\ue01b");
        }

    }

    /**
     * Unregisters the listener added in the constructor; until this is called, preference changes
     * keep updating this panel's buttons.
     */
    public void removeListener() {
        prefs.unregisterOnSharedPreferenceChangeListener(prefListener);

    }
}
