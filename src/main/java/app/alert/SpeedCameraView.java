/*
 * Shows one speed-camera alert, filled in again each time bind is called with a CameraInfo. bind
 * sets the type and speed-limit icons from CameraCache and SpeedLimitTable, fills the hour window
 * and rating, then shows one of three panels by displayMode: countdown bars in colorBlue, approach
 * bars in colorGreen, or a remaining-distance delta panel. It then tints the background by how far
 * currentSpeed is over the limit. Near a camera whose type is allowed, inside its hour window and
 * not prompted before, bind enters confirm mode and stops redrawing until a button, cancelConfirm
 * or the countdown clears it. The thumb buttons pass a vote for the stored pointIndex to sendVote
 * and App.data21, and the voice button opens AddPointVoiceComment.
 */
package app.alert;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import info.torvevan.droid.App;
import info.torvevan.droid.addpoints.AddPointVoiceComment;

import app.icons.CameraInfo;
import api.RequestDefaults;
import tables.CameraCache;
import tables.SpeedLimitTable;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import q7.b0_2;
import q7.d0_2;
import q7.e_2;
import q7.f0_2;
import q7.f_2;
import q7.u_2;

public class SpeedCameraView extends ConstraintLayout {
    private final String username;
    private final String password;
    private final CameraCache roadTypeTable;
    private final SpeedLimitTable speedLimitTable;
    private final ImageView typeImage;
    private final ImageView dirControlImage;
    private final ImageView speedLimitImage;
    private final TextView ratingView;
    private final TextView fromHour;
    private final TextView fromMinute;
    private final TextView timeSeparator;
    private final TextView toHour;
    private final TextView toMinute;
    private final TextView speedText;
    private final TextView unitLabel;
    private final TextView typeLabel;
    private final TextView distanceText;
    private final TextView subLabel;
    private final TextView timeLabel;
    private final TextView deltaText;
    private final TextView deltaLabel;
    private final TextView remainingValue;
    private final TextView remainingUnit;
    private final TextView speedBar10;
    private final TextView speedBar20;
    private final TextView speedBar30;
    private final TextView speedBar40;
    private final TextView speedBar50;
    private final TextView speedBar60;
    private final TextView speedBar70;
    private final TextView speedBar80;
    private final TextView speedBar90;
    private final TextView speedBar100;
    private final TextView deltaBar10;
    private final TextView deltaBar20;
    private final TextView deltaBar30;
    private final TextView deltaBar40;
    private final TextView deltaBar50;
    private final TextView deltaBar60;
    private final TextView deltaBar70;
    private final TextView deltaBar80;
    private final TextView deltaBar90;
    private final TextView deltaBar100;
    private final LinearLayout ratingLayout;
    private final Group speedGroup;
    private final Group deltaGroup;
    private final Group confirmGroup;
    private final TextView confirmBadge;
    private final TextView countdownText;
    private final Animation blinkAnimation;
    /**
     * Keys are point indexes that have already entered confirm mode. The values are empty strings
     * and only membership matters. Entries are only ever added, so each point prompts at most once
     * for the life of this view.
     */
    private final Map confirmedIndexes;
    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Parsed from the confirm_select_vote preference, which defaults to "1". A value of 2 lets
     * every camera type enter confirm mode, 1 allows only types 5 to 9, and any other value allows
     * none. A stored value that is not a number makes Integer.parseInt throw in the constructor.
     */
    private final int confirmSelectMode;
    private final int minValue;
    /**
     * Packed ARGB ints passed straight to setBackgroundColor. colorGreen fills green-bar and
     * delta-bar cells, colorBlue fills the countdown bars, and colorGray fills the unlit delta
     * cells.
     */
    private final int colorGreen;
    private final int colorBlue;
    private final int colorGray;
    private final DecimalFormat integerFormat;
    private final DecimalFormat decimalFormat;
    private final DecimalFormat bracketFormat;
    private final String confirmText;
    /**
     * While this is true, bind returns at once, so the confirm panel and pointIndex stay fixed.
     */
    public boolean confirmMode;
    int stateFlag;
    int stepIndex;
    private boolean colorFlashingEnabled;
    private boolean colorChangeEnabled;
    /**
     * Length of the confirm countdown in seconds, read once from confirmation_Close_Time. With the
     * default of 0 the countdown has zero length.
     */
    private int confirmCloseTime;
    /**
     * Copied from CameraInfo.speed in bind. It is both the number shown in the two bar panels and
     * the value tested against the background thresholds.
     */
    private int currentSpeed;
    /**
     * Index of the point seen by the last bind. The vote and voice buttons act on this value, so a
     * click applies to whichever camera was bound last.
     */
    private int pointIndex;
    private CountDownTimer confirmTimer;
    private boolean isPaused;

    /**
     * Preferences are read once here, so later changes to layout orientation, flashing, colour
     * change, confirm mode or close time only apply to a new view. The vertical_mode_on_off choice
     * must be read before inflate because it picks the layout. Every findViewById must come after
     * inflate, because it searches the inflated children.
     */
    public SpeedCameraView(Context context, String username, String password) {
        super(context);
        this.minValue = 0;
        this.colorGreen = -11731200;
        this.colorBlue = -16537100;
        this.colorGray = -922812416;
        this.integerFormat = new DecimalFormat("0");
        this.decimalFormat = new DecimalFormat("0.0");
        this.bracketFormat = new DecimalFormat("<0>");
        this.confirmMode = false;
        this.stateFlag = 0;
        this.stepIndex = 1;
        this.colorChangeEnabled = true;
        this.isPaused = false;
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean verticalMode = this.prefs.getBoolean("vertical_mode_on_off", false);
        if (verticalMode) {
            inflate(context, app.alert.R.layout.sp_cam_loywgr_vh, this);
        } else {
            inflate(context, app.alert.R.layout.sp_cam_loywgr_vr, this);
        }
        // One animation instance is shared: showRedBars starts it on dirControlImage, and the
        // other two panels clear it.
        this.blinkAnimation = AnimationUtils.loadAnimation(context, app.alert.R.anim.red_blink);
        this.colorFlashingEnabled = this.prefs.getBoolean("bcg_color_flashing", true);
        this.confirmedIndexes = new HashMap();
        this.confirmSelectMode = Integer.parseInt(this.prefs.getString("confirm_select_vote", "1"));
        this.roadTypeTable = new CameraCache(context);
        this.speedLimitTable = new SpeedLimitTable(context);
        this.password = password;
        this.username = username;
        this.ratingView = findViewById(app.alert.R.id.vote_rtng_txt_view);
        this.ratingLayout = findViewById(app.alert.R.id.hr_min_ll);
        this.fromHour = findViewById(app.alert.R.id.from_hr_txt_view);
        this.fromMinute = findViewById(app.alert.R.id.from_mn_txt_view);
        this.timeSeparator = findViewById(app.alert.R.id.to_hr_mn_txt_view);
        this.toHour = findViewById(app.alert.R.id.to_hr_txt_view);
        this.toMinute = findViewById(app.alert.R.id.to_mn_txt_view);
        this.typeImage = findViewById(R.id.camera_img);
        this.speedLimitImage = findViewById(app.alert.R.id.kmh_img);
        this.dirControlImage = findViewById(R.id.dir_control_img);
        this.speedText = findViewById(app.alert.R.id.speeding_txt);
        this.unitLabel = findViewById(app.alert.R.id.kmh_txt);
        this.typeLabel = findViewById(app.alert.R.id.speed_limit_txt);
        this.distanceText = findViewById(app.alert.R.id.distance_txt);
        this.subLabel = findViewById(app.alert.R.id.distance_txt2);
        this.timeLabel = findViewById(app.alert.R.id.delta_txt2);
        this.deltaText = findViewById(app.alert.R.id.speeding_delta_txt);
        this.deltaLabel = findViewById(app.alert.R.id.speeding_delta_txt2);
        this.remainingValue = findViewById(app.alert.R.id.remaining_txt);
        this.remainingUnit = findViewById(app.alert.R.id.remaining_txt2);
        this.confirmBadge = findViewById(app.alert.R.id.vote_txt_view);
        this.confirmGroup = findViewById(R.id.confirm_group);
        this.speedGroup = findViewById(R.id.speed_group);
        this.deltaGroup = findViewById(R.id.speeding_delta_group);
        this.speedBar10 = findViewById(app.alert.R.id.speeding_speedbar_10_txt_view);
        this.speedBar20 = findViewById(app.alert.R.id.speeding_speedbar_20_txt_view);
        this.speedBar30 = findViewById(app.alert.R.id.speeding_speedbar_30_txt_view);
        this.speedBar40 = findViewById(app.alert.R.id.speeding_speedbar_40_txt_view);
        this.speedBar50 = findViewById(app.alert.R.id.speeding_speedbar_50_txt_view);
        this.speedBar60 = findViewById(app.alert.R.id.speeding_speedbar_60_txt_view);
        this.speedBar70 = findViewById(app.alert.R.id.speeding_speedbar_70_txt_view);
        this.speedBar80 = findViewById(app.alert.R.id.speeding_speedbar_80_txt_view);
        this.speedBar90 = findViewById(app.alert.R.id.speeding_speedbar_90_txt_view);
        this.speedBar100 = findViewById(app.alert.R.id.speeding_speedbar_100_txt_view);
        this.deltaBar10 = findViewById(app.alert.R.id.speeding_delta_10_txt_view);
        this.deltaBar20 = findViewById(app.alert.R.id.speeding_delta_20_txt_view);
        this.deltaBar30 = findViewById(app.alert.R.id.speeding_delta_30_txt_view);
        this.deltaBar40 = findViewById(app.alert.R.id.speeding_delta_40_txt_view);
        this.deltaBar50 = findViewById(app.alert.R.id.speeding_delta_50_txt_view);
        this.deltaBar60 = findViewById(app.alert.R.id.speeding_delta_60_txt_view);
        this.deltaBar70 = findViewById(app.alert.R.id.speeding_delta_70_txt_view);
        this.deltaBar80 = findViewById(app.alert.R.id.speeding_delta_80_txt_view);
        this.deltaBar90 = findViewById(app.alert.R.id.speeding_delta_90_txt_view);
        this.deltaBar100 = findViewById(app.alert.R.id.speeding_delta_100_txt_view);
        this.countdownText = findViewById(R.id.countdown_txt);
        // Localised prefix placed before the mm:ss countdown text in onTick.
        this.confirmText = context.getString(R.string.confirm);
        Button thumbUpButton = findViewById(app.alert.R.id.thumbs_up_bt);
        Button thumbDownButton = findViewById(app.alert.R.id.thumbs_down_bt);
        Button voiceButton = findViewById(app.alert.R.id.voice_bt);
        // Each lambda sends its click to a handler below, and every handler works on the
        // pointIndex stored by the last bind.
        thumbUpButton.setOnClickListener(view -> onThumbUpClick(view));
        thumbDownButton.setOnClickListener(view -> onThumbDownClick(view));
        voiceButton.setOnClickListener(view -> onVoiceCommentClick(view));
        this.confirmCloseTime = this.prefs.getInt("confirmation_Close_Time", 0);
        // colorChangeEnabled starts true above and is replaced here by the bcg_color_chenge
        // preference. When it is false, bind always picks the safe background.
        this.colorChangeEnabled = this.prefs.getBoolean("bcg_color_chenge", true);
    }

    /**
     * Returns true when ConnectivityManager reports any active network, since getActiveNetworkInfo
     * returns null when there is none. The click handlers skip their network work when this is
     * false, but they still leave confirm mode.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }

    /**
     * Sends vote 1 for the bound point and records +1 through App.data21, but only when a network
     * is present. Confirm mode is cleared either way, so the next bind is not blocked.
     */
    private void onThumbUpClick(View view) {
        if (isNetworkAvailable()) {
            sendVote(this.pointIndex, 1);
            App.data21(this.pointIndex, 1);
        }
        if (this.confirmMode) {
            cancelConfirm();
        }
        clearState();
    }

    /**
     * Same flow as the thumbs-up handler, except the sel field gets 0 while App.data21 gets -1.
     * The two targets use different codes for a negative vote.
     */
    private void onThumbDownClick(View view) {
        if (isNetworkAvailable()) {
            sendVote(this.pointIndex, 0);
            App.data21(this.pointIndex, -1);
        }
        if (this.confirmMode) {
            cancelConfirm();
        }
        clearState();
    }

    /**
     * Opens the voice comment screen only when a network is present. Confirm mode is cancelled in
     * either case.
     */
    private void onVoiceCommentClick(View view) {
        if (isNetworkAvailable()) {
            openVoiceComment(this.pointIndex);
        }
        if (this.confirmMode) {
            cancelConfirm();
        }
        clearState();
    }

    /**
     * The point index travels as the int extra "idx". FLAG_ACTIVITY_NEW_TASK is needed because
     * startActivity from a non-Activity context throws without it.
     */
    private void openVoiceComment(int pointIndex) {
        Intent intent = new Intent(this.context, AddPointVoiceComment.class);
        intent.putExtra("idx", pointIndex);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    /**
     * Hands the u_2 builder each entry of RequestDefaults.headers, then username, password, idx
     * and sel. idx and sel are decimal strings, so point 42 with a thumbs-down gives idx "42" and
     * sel "0". The built body goes into a d0_2 request built with RequestDefaults.url and the
     * User-Agent from RequestDefaults.userAgent.
     */
    private void sendVote(int pointIndex, int vote) {
        b0_2 httpClient = new b0_2.a_2()
                .b(45L, TimeUnit.SECONDS)
                .a();
        u_2.a_2 bodyBuilder = new u_2.a_2();
        Map headers = RequestDefaults.headers(this.context, true);
        // The raw Map entries are cast to String. RequestDefaults.headers must therefore hold only
        // String keys and values, or a ClassCastException is thrown here.
        for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
            bodyBuilder.a((String) entry.getKey(), (String) entry.getValue());
        }
        bodyBuilder.a("username", this.username);
        bodyBuilder.a("password", this.password);
        bodyBuilder.a("idx", "" + pointIndex);
        bodyBuilder.a("sel", "" + vote);
        u_2 body = bodyBuilder.b();
        d0_2 request = new d0_2.a_2()
                .g(RequestDefaults.url)
                .e(body)
                .b("User-Agent", RequestDefaults.userAgent(this.context))
                .a();
        // Neither callback method touches the view, so nothing about the vote's outcome reaches
        // the screen. The first method is empty, and the second only closes the response it is
        // given.
        httpClient.A(request).j(new f_2() {
            @Override
            public void a(e_2 call, IOException e) {
            }

            @Override
            public void b(e_2 call, f0_2 response) {
                response.close();
            }
        });
    }

    /**
     * Shows the speed panel, hides the delta and confirm panels, and starts the blink on
     * dirControlImage. Bars then light in colorBlue in steps of 10: bar N, for N from 10 to 100,
     * is lit when distanceToCamera is below N. For example, 35 lights bars 40 through 100 and
     * clears bars 10, 20 and 30.
     */
    private void showRedBars(int distanceToCamera, int displaySpeed) {
        if (this.speedGroup.getVisibility() != View.VISIBLE) {
            this.speedGroup.setVisibility(View.VISIBLE);
        }
        if (this.deltaGroup.getVisibility() == View.VISIBLE) {
            this.deltaGroup.setVisibility(View.GONE);
        }
        if (this.confirmGroup.getVisibility() == View.VISIBLE) {
            this.confirmGroup.setVisibility(View.GONE);
        }
        this.dirControlImage.startAnimation(this.blinkAnimation);
        this.speedText.setText("" + displaySpeed);
        this.distanceText.setText("" + distanceToCamera);
        // Every bar is set in one branch or the other, so no colour from an earlier call survives.
        // Background colour 0 leaves the cell transparent.
        if (distanceToCamera < 100) {
            this.speedBar100.setBackgroundColor(this.colorBlue);
        } else {
            this.speedBar100.setBackgroundColor(0);
        }
        if (distanceToCamera < 90) {
            this.speedBar90.setBackgroundColor(this.colorBlue);
        } else {
            this.speedBar90.setBackgroundColor(0);
        }
        if (distanceToCamera < 80) {
            this.speedBar80.setBackgroundColor(this.colorBlue);
        } else {
            this.speedBar80.setBackgroundColor(0);
        }
        if (distanceToCamera < 70) {
            this.speedBar70.setBackgroundColor(this.colorBlue);
        } else {
            this.speedBar70.setBackgroundColor(0);
        }
        if (distanceToCamera < 60) {
            this.speedBar60.setBackgroundColor(this.colorBlue);
        } else {
            this.speedBar60.setBackgroundColor(0);
        }
        if (distanceToCamera < 50) {
            this.speedBar50.setBackgroundColor(this.colorBlue);
        } else {
            this.speedBar50.setBackgroundColor(0);
        }
        if (distanceToCamera < 40) {
            this.speedBar40.setBackgroundColor(this.colorBlue);
        } else {
            this.speedBar40.setBackgroundColor(0);
        }
        if (distanceToCamera < 30) {
            this.speedBar30.setBackgroundColor(this.colorBlue);
        } else {
            this.speedBar30.setBackgroundColor(0);
        }
        if (distanceToCamera < 20) {
            this.speedBar20.setBackgroundColor(this.colorBlue);
        } else {
            this.speedBar20.setBackgroundColor(0);
        }
        if (distanceToCamera < 10) {
            this.speedBar10.setBackgroundColor(this.colorBlue);
        } else {
            this.speedBar10.setBackgroundColor(0);
        }
    }

    /**
     * Same panel as showRedBars, but in colorGreen with steps of 50 and in reverse order.
     * speedBar100 lights first, below 50, and speedBar10 lights last, below 500. For example,
     * distanceToCamera 320 passes the thresholds 500, 450, 400 and 350, so it lights speedBar10 to
     * speedBar40 and clears the rest. No blink runs here.
     */
    private void showGreenBars(int distanceToCamera, int displaySpeed) {
        if (this.speedGroup.getVisibility() != View.VISIBLE) {
            this.speedGroup.setVisibility(View.VISIBLE);
        }
        if (this.deltaGroup.getVisibility() == View.VISIBLE) {
            this.deltaGroup.setVisibility(View.GONE);
        }
        if (this.confirmGroup.getVisibility() == View.VISIBLE) {
            this.confirmGroup.setVisibility(View.GONE);
        }
        this.dirControlImage.clearAnimation();
        this.speedText.setText("" + displaySpeed);
        this.distanceText.setText("" + distanceToCamera);
        if (distanceToCamera < 50) {
            this.speedBar100.setBackgroundColor(this.colorGreen);
        } else {
            this.speedBar100.setBackgroundColor(0);
        }
        if (distanceToCamera < 100) {
            this.speedBar90.setBackgroundColor(this.colorGreen);
        } else {
            this.speedBar90.setBackgroundColor(0);
        }
        if (distanceToCamera < 150) {
            this.speedBar80.setBackgroundColor(this.colorGreen);
        } else {
            this.speedBar80.setBackgroundColor(0);
        }
        if (distanceToCamera < 200) {
            this.speedBar70.setBackgroundColor(this.colorGreen);
        } else {
            this.speedBar70.setBackgroundColor(0);
        }
        if (distanceToCamera < 250) {
            this.speedBar60.setBackgroundColor(this.colorGreen);
        } else {
            this.speedBar60.setBackgroundColor(0);
        }
        if (distanceToCamera < 300) {
            this.speedBar50.setBackgroundColor(this.colorGreen);
        } else {
            this.speedBar50.setBackgroundColor(0);
        }
        if (distanceToCamera < 350) {
            this.speedBar40.setBackgroundColor(this.colorGreen);
        } else {
            this.speedBar40.setBackgroundColor(0);
        }
        if (distanceToCamera < 400) {
            this.speedBar30.setBackgroundColor(this.colorGreen);
        } else {
            this.speedBar30.setBackgroundColor(0);
        }
        if (distanceToCamera < 450) {
            this.speedBar20.setBackgroundColor(this.colorGreen);
        } else {
            this.speedBar20.setBackgroundColor(0);
        }
        if (distanceToCamera < 500) {
            this.speedBar10.setBackgroundColor(this.colorGreen);
        } else {
            this.speedBar10.setBackgroundColor(0);
        }
    }

    /**
     * Switches to the delta panel, shows displaySpeed, shows the distance left as baseDistance
     * minus distance, and lights exactly one delta bar chosen by barLevel.
     */
    private void showDeltaView(int barLevel, int displaySpeed, int baseDistance, int distance) {
        if (this.speedGroup.getVisibility() == View.VISIBLE) {
            this.speedGroup.setVisibility(View.GONE);
        }
        if (this.deltaGroup.getVisibility() != View.VISIBLE) {
            this.deltaGroup.setVisibility(View.VISIBLE);
        }
        if (this.confirmGroup.getVisibility() == View.VISIBLE) {
            this.confirmGroup.setVisibility(View.GONE);
        }
        this.dirControlImage.clearAnimation();
        this.deltaText.setText("" + displaySpeed);
        // Below 1000 the value is printed whole with the unit_distance_m label. Otherwise it is
        // divided by 1000 with one decimal and the sup_distance_km label. For example,
        // baseDistance 2500 and distance 1260 leave 1240, which shows as "1.2"; 640 shows as
        // "640". A distance past baseDistance gives a negative value, which takes the first
        // branch.
        float remaining = baseDistance - distance;
        if (remaining < 1000.0f) {
            this.remainingValue.setText(this.integerFormat.format(remaining));
            this.remainingUnit.setText(app.alert.R.string.unit_distance_m);
        } else {
            this.remainingValue.setText(this.decimalFormat.format(remaining / 1000.0f));
            this.remainingUnit.setText(app.alert.R.string.sup_distance_km);
        }
        // All ten cells are reset to colorGray first, so only the one chosen below stays lit.
        this.deltaBar10.setBackgroundColor(this.colorGray);
        this.deltaBar20.setBackgroundColor(this.colorGray);
        this.deltaBar30.setBackgroundColor(this.colorGray);
        this.deltaBar40.setBackgroundColor(this.colorGray);
        this.deltaBar50.setBackgroundColor(this.colorGray);
        this.deltaBar60.setBackgroundColor(this.colorGray);
        this.deltaBar70.setBackgroundColor(this.colorGray);
        this.deltaBar80.setBackgroundColor(this.colorGray);
        this.deltaBar90.setBackgroundColor(this.colorGray);
        this.deltaBar100.setBackgroundColor(this.colorGray);
        // Buckets of 10: barLevel 10 or less, negatives included, lights deltaBar10, and 37 lights
        // deltaBar40. Anything above 90, including values over 100, lights deltaBar100.
        if (barLevel <= 10) {
            this.deltaBar10.setBackgroundColor(this.colorGreen);
        } else if (barLevel <= 20) {
            this.deltaBar20.setBackgroundColor(this.colorGreen);
        } else if (barLevel <= 30) {
            this.deltaBar30.setBackgroundColor(this.colorGreen);
        } else if (barLevel <= 40) {
            this.deltaBar40.setBackgroundColor(this.colorGreen);
        } else if (barLevel <= 50) {
            this.deltaBar50.setBackgroundColor(this.colorGreen);
        } else if (barLevel <= 60) {
            this.deltaBar60.setBackgroundColor(this.colorGreen);
        } else if (barLevel <= 70) {
            this.deltaBar70.setBackgroundColor(this.colorGreen);
        } else if (barLevel <= 80) {
            this.deltaBar80.setBackgroundColor(this.colorGreen);
        } else if (barLevel <= 90) {
            this.deltaBar90.setBackgroundColor(this.colorGreen);
        } else {
            this.deltaBar100.setBackgroundColor(this.colorGreen);
        }
    }

    /**
     * Equal ends, or a span of exactly 24 hours, mean an all-day window, so the container is
     * hidden and nothing is written. Otherwise the texts are filled and the container is made
     * visible. For example, 7 and 19 give "7.00 - 19.00". A fromHour of 28 or more writes no text,
     * leaving the previous bind's text on show.
     */
    private void showTimeRange(int fromHour, int toHour) {
        if (fromHour == toHour || toHour - fromHour == 24) {
            if (this.ratingLayout.getVisibility() == View.VISIBLE) {
                this.ratingLayout.setVisibility(View.GONE);
            }
            return;
        }
        // Values above 24 are special codes shown as a single symbol
        if (fromHour < 25) {
            // this.fromHour and this.toHour are the TextViews; the bare names are the int
            // parameters that shadow them.
            this.fromHour.setText(fromHour + ".");
            this.fromMinute.setText("00");
            this.timeSeparator.setText(" - ");
            this.toHour.setText(toHour + ".");
            this.toMinute.setText("00");
        } else if (fromHour == 25) {
            this.fromHour.setText(" ");
            this.fromMinute.setText(" ");
            this.timeSeparator.setText("★");
            this.toHour.setText(" ");
            this.toMinute.setText(" ");
        } else if (fromHour == 26) {
            this.fromHour.setText(" ");
            this.fromMinute.setText(" ");
            this.timeSeparator.setText("☾");
            this.toHour.setText(" ");
            this.toMinute.setText(" ");
        } else if (fromHour == 27) {
            this.fromHour.setText(" ");
            this.fromMinute.setText(" ");
            this.timeSeparator.setText("⛆");
            this.toHour.setText(" ");
            this.toMinute.setText(" ");
        }
        this.ratingLayout.setVisibility(View.VISIBLE);
        this.ratingLayout.getVisibility();
    }

    // Handles ranges that wrap past midnight
    private boolean isInTimeRange(float hour, float startHour, float endHour) {
        // Equal ends count as an all-day window. A wrapping window such as 22 to 6 becomes 22 to
        // 30, and an hour before the end moves forward a day: 3 becomes 27, which is inside, while
        // 12 stays 12 and is outside. The end is exclusive, so hour 6 is outside.
        if (startHour == endHour) {
            return true;
        }
        if (endHour < startHour) {
            if (hour < endHour) {
                hour += 24.0f;
            }
            endHour += 24.0f;
        }
        return hour >= startHour && hour < endHour;
    }

    /**
     * Sets confirmMode so bind stops redrawing, leaves only the confirm panel visible, and adds
     * the point to confirmedIndexes so it never prompts again. It then starts a countdown of
     * confirmCloseTime seconds that ticks every second. Each call creates a new timer and stores
     * it in confirmTimer, which is what cancelConfirm stops.
     */
    private void setConfirmMode(int pointIndex) {
        this.confirmMode = true;
        if (this.speedGroup.getVisibility() == View.VISIBLE) {
            this.speedGroup.setVisibility(View.GONE);
        }
        if (this.deltaGroup.getVisibility() == View.VISIBLE) {
            this.deltaGroup.setVisibility(View.GONE);
        }
        if (this.confirmGroup.getVisibility() != View.VISIBLE) {
            this.confirmGroup.setVisibility(View.VISIBLE);
        }
        this.confirmedIndexes.put(pointIndex, "");
        this.confirmTimer = new CountDownTimer(this.confirmCloseTime * 1000, 1000) {

            @Override
            public void onFinish() {
                // On expiry the flag and panel are reset here directly, since the timer has
                // already finished and needs no cancel.
                SpeedCameraView.this.confirmMode = false;
                SpeedCameraView.this.confirmGroup.setVisibility(View.GONE);
                clearState();
            }

            @Override
            public void onTick(long remaining) {
                String timeText;
                // Shows the time left as zero-padded mm:ss after the confirm text. For 75400 ms,
                // totalSeconds is 75, which gives "01:15". Integer division drops part seconds, so
                // anything under 1000 ms shows "00:00".
                long totalSeconds = remaining / 1000;
                timeText = (totalSeconds / 60 < 10 ? "0" : "") + (totalSeconds / 60);
                timeText = timeText + ":" + ((totalSeconds % 60 >= 10 ? "" : "0") + totalSeconds % 60);
                SpeedCameraView.this.countdownText.setText(SpeedCameraView.this.confirmText + " " + timeText);
            }
        };
        this.confirmTimer.start();
    }

    /**
     * Clears the flag and stops a running countdown so its onFinish never fires. confirmTimer is
     * null until the first confirm, hence the check. The confirm panel stays on screen until the
     * next bind shows a panel, and each panel method hides it.
     */
    public void cancelConfirm() {
        this.confirmMode = false;
        if (this.confirmTimer != null) {
            this.confirmTimer.cancel();
        }
    }

    private void clearState() {
    }

    /**
     * Returns at once in confirm mode. Otherwise it stores speed and pointIndex, sets the icons,
     * direction image, rating and hour window, and picks a panel by displayMode: 2 gives the delta
     * panel, 1 the blue bars, and any other value the green bars. It then sets the background,
     * shows or hides the confirm badge, and may start confirm mode.
     */
    public void bind(CameraInfo cameraInfo, int selectedItemId) {
        if (this.confirmMode) {
            return;
        }
        this.currentSpeed = cameraInfo.speed;
        this.pointIndex = cameraInfo.pointIndex;
        int speedLimit = cameraInfo.speedLimit;
        int cameraType = cameraInfo.cameraType;
        int variant = cameraInfo.variant;
        int hasDirection = cameraInfo.hasDirection;
        int dirControl = cameraInfo.dirControl;
        int rating = cameraInfo.rating;
        int baseDistance = cameraInfo.baseDistance;
        boolean confirmFlag = cameraInfo.confirmFlag > 0;
        double distance = cameraInfo.distance;
        int displaySpeed = cameraInfo.displaySpeed;
        int barLevel = cameraInfo.barLevel;
        int fromHour = cameraInfo.fromHour;
        int toHour = cameraInfo.toHour;
        int distanceToCamera = cameraInfo.distanceToCamera;
        int displayMode = cameraInfo.displayMode;
        // A rating of -10 is treated as no rating, which setOlRating hides.
        int rating2 = rating == -10 ? 0 : rating;
        // hasDirection above 0 picks the direction icon of the CameraCache entry, otherwise its
        // plain icon. The cast requires get to return an IconEntry for this cameraType.
        int resRoadType = hasDirection > 0 ? ((CameraCache.IconEntry) this.roadTypeTable.get(cameraType)).directionIconRes() : ((CameraCache.IconEntry) this.roadTypeTable.get(cameraType)).iconRes();
        // Type 101 replaces the icon with the speed-limit icon for speedLimit, and type 100 with
        // variant 2 uses sp_cam_type_sos. Every other type keeps the CameraCache icon.
        if (cameraType == 101) {
            resRoadType = ((SpeedLimitTable.SpeedLimitEntry) this.speedLimitTable.get(speedLimit)).iconRes();
        }
        if (cameraType == 100) {
            if (variant == 2) {
                resRoadType = R.drawable.sp_cam_type_sos;
            }
        }
        int resSpeedLimit = ((SpeedLimitTable.SpeedLimitEntry) this.speedLimitTable.get(speedLimit)).iconRes();
        setSpeedLimitImgRes(resSpeedLimit);
        setTypeImgRes(resRoadType);
        setDirControlView(dirControl);
        setOlRating(rating2);
        showTimeRange(fromHour, toHour);
        // The delta panel gets displaySpeed, while both bar panels get currentSpeed. distance is
        // cut to an int before showDeltaView subtracts it.
        if (displayMode == 2) {
            showDeltaView(barLevel, displaySpeed, baseDistance, (int) distance);
        } else if (displayMode == 1) {
            showRedBars(distanceToCamera, this.currentSpeed);
        } else {
            showGreenBars(distanceToCamera, this.currentSpeed);
        }
        // Tests run from the highest threshold down, and the first match wins. With a limit of 50,
        // a speed of 70 or more gets the fast background, 61 to 69 over_limit, 51 to 60
        // speed_slow, and 50 or less safe.
        if (this.currentSpeed >= speedLimit + 20 && this.colorChangeEnabled) {
            setBackgroundResource(R.drawable.sp_cam_only_speed_fast);
            if (this.colorFlashingEnabled) {
                // The cast requires sp_cam_only_speed_fast to load as an AnimationDrawable. Its
                // frames run with a 300 ms fade-in, and only when bcg_color_flashing is on.
                AnimationDrawable animDrawable = (AnimationDrawable) getBackground();
                animDrawable.setEnterFadeDuration(300);
                animDrawable.start();
            }
        } else if (this.currentSpeed > speedLimit + 10 && this.colorChangeEnabled) {
            setBackgroundResource(R.drawable.sp_cam_only_over_limit);
        } else if (this.currentSpeed > speedLimit && this.colorChangeEnabled) {
            setBackgroundResource(R.drawable.sp_cam_only_speed_slow);
        } else {
            setBackgroundResource(R.drawable.sp_cam_only_safe);
        }
        if (confirmFlag) {
            if (this.confirmBadge.getVisibility() != View.VISIBLE) {
                this.confirmBadge.setVisibility(View.VISIBLE);
            }
        } else if (this.confirmBadge.getVisibility() != View.GONE) {
            this.confirmBadge.setVisibility(View.GONE);
        }
        // Confirm mode starts only when the camera is under 50 away, confirmSelectMode allows this
        // cameraType, the point has not prompted before, and the current hour is inside the
        // window. With mode 1, a type 6 camera at distance 30 during its window starts it, while a
        // type 4 camera never does.
        if (cameraInfo.distanceToCamera < 50) {
            boolean shouldEnterConfirm = this.confirmSelectMode == 2 || (this.confirmSelectMode == 1 && (cameraType == 5 || cameraType == 6 || cameraType == 7 || cameraType == 8 || cameraType == 9));
            if (shouldEnterConfirm && !this.confirmedIndexes.containsKey(this.pointIndex)) {
                // Only the whole hour is compared, so a window ending at 18 already excludes
                // 18:00.
                int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if (isInTimeRange(currentHour, cameraInfo.fromHour, cameraInfo.toHour)) {
                    setConfirmMode(this.pointIndex);
                }
            }
        }
    }

    /**
     * Codes 1, 2 and 3 choose the closed-right, closed-left and both-sides images and show the
     * view. Any other value hides it.
     */
    public void setDirControlView(int dirControlId) {
        if (dirControlId == 1) {
            this.dirControlImage.setImageResource(R.drawable.sp_cam_closed_right);
            this.dirControlImage.setVisibility(View.VISIBLE);
        } else if (dirControlId == 2) {
            this.dirControlImage.setImageResource(R.drawable.sp_cam_closed_left);
            this.dirControlImage.setVisibility(View.VISIBLE);
        } else if (dirControlId == 3) {
            this.dirControlImage.setImageResource(R.drawable.sp_cam_closed_left_right);
            this.dirControlImage.setVisibility(View.VISIBLE);
        } else {
            this.dirControlImage.setVisibility(View.GONE);
        }
    }

    /**
     * A rating of 0 clears and hides the text. Positive ratings print one to three ticks in the
     * same colour value as colorGreen, with three for 3 and above. Negative ratings print the same
     * ticks in red, with three for -3 and below. For example, 5 shows three green ticks and -2
     * shows two red ones.
     */
    public void setOlRating(int rating) {
        if (rating == 0) {
            this.ratingView.setText("");
            this.ratingView.setVisibility(View.GONE);
            return;
        }
        this.ratingView.setVisibility(View.VISIBLE);
        if (rating == 1) {
            this.ratingView.setText("✔");
            this.ratingView.setTextColor(-11731200);
        } else if (rating == 2) {
            this.ratingView.setText("✔ ✔");
            this.ratingView.setTextColor(-11731200);
        } else if (rating >= 3) {
            this.ratingView.setText("✔ ✔ ✔");
            this.ratingView.setTextColor(-11731200);
        }
        if (rating == -1) {
            this.ratingView.setText("✔");
            this.ratingView.setTextColor(Color.RED);
        } else if (rating == -2) {
            this.ratingView.setText("✔ ✔");
            this.ratingView.setTextColor(Color.RED);
        } else if (rating <= -3) {
            this.ratingView.setText("✔ ✔ ✔");
            this.ratingView.setTextColor(Color.RED);
        }
    }

    /**
     * Takes a drawable resource id, such as the one bind gets from SpeedLimitTable.
     */
    public void setSpeedLimitImgRes(int resId) {
        this.speedLimitImage.setImageResource(resId);
    }

    public void setTypeImgRes(int resId) {
        this.typeImage.setImageResource(resId);
    }

    /**
     * Scales every label from one base size. The hour texts get 0.7 times it, the minute texts
     * size / 1.5 times 0.7 (the times 2 and divide by 2 cancel), the rating 0.9 times, the main
     * numbers the full size, and the unit labels two thirds. For size 30 these are 21, 14, 27, 30
     * and 20.
     */
    public void setTextSize(float size) {
        this.fromHour.setTextSize(0.7f * size);
        this.fromMinute.setTextSize(((size / 1.5f) * 2.0f) / 2.0f * 0.7f);
        this.timeSeparator.setTextSize(0.7f * size);
        this.toHour.setTextSize(0.7f * size);
        this.toMinute.setTextSize(((size / 1.5f) * 2.0f) / 2.0f * 0.7f);
        this.ratingView.setTextSize(0.9f * size);
        this.speedText.setTextSize(size);
        this.unitLabel.setTextSize((size / 3.0f) * 2.0f);
        this.distanceText.setTextSize(size);
        this.subLabel.setTextSize((size / 3.0f) * 2.0f);
        this.timeLabel.setTextSize((size / 3.0f) * 2.0f);
        this.deltaText.setTextSize(size);
        this.deltaLabel.setTextSize((size / 3.0f) * 2.0f);
        this.remainingValue.setTextSize(size);
        this.remainingUnit.setTextSize((size / 3.0f) * 2.0f);
        this.confirmBadge.setTextSize(size);
        // measure(0, 0) passes UNSPECIFIED specs, so the measured height reflects the new text
        // size before any layout. This must come after the text sizes above are set. Each of the
        // three icons is then made a square three times that height, which takes effect at the
        // next layout pass.
        this.distanceText.measure(0, 0);
        int measuredHeight = this.distanceText.getMeasuredHeight();
        this.typeImage.getLayoutParams().height = measuredHeight * 3;
        this.typeImage.getLayoutParams().width = measuredHeight * 3;
        this.speedLimitImage.getLayoutParams().height = measuredHeight * 3;
        this.speedLimitImage.getLayoutParams().width = measuredHeight * 3;
        this.dirControlImage.getLayoutParams().height = measuredHeight * 3;
        this.dirControlImage.getLayoutParams().width = measuredHeight * 3;
    }
}
