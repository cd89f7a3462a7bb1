/*
 * Draws a round speedometer dial over an optional rotating compass scale of distance rings. The
 * dial's progress arc, dimmed scale labels and numeric readout follow the current speed. On the
 * first onDraw, the layout and every paint are built from the canvas size and the colours held in
 * app. Later draws reuse them, and resetLayout forces that build to run again. Most setters store
 * a value and request a redraw; setSpeed can also start a SpeedAnimator. In mirrored mode the
 * canvas is flipped horizontally, the compass scale is skipped, and the readout is drawn large in
 * the centre instead of in the corner box.
 */
package info.torvevan.droid.rs.radar2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import info.torvevan.droid.R;
import info.torvevan.droid.app;
import info.torvevan.droid.AttrIds;

import java.text.DecimalFormat;

/**
 * Speedometer dial with an optional compass scale of distance rings.
 */
public class SpeedometrView extends View {


    /**
     * Base angles of the radial compass ticks drawn in drawScale; each entry also gets two minor
     * ticks at +5 and +10.
     */
    private static final int[]  tickAngles = {0, 45, 90, 135, 180, 225, 270, 315};
    /**
     * The centre, scale, radius and angleOffset fields are static, so every instance shares them.
     * Each view's first draw overwrites them with its own size, and the defaults describe a
     * 320-pixel reference square.
     */
    private static float        centerY = 160.0f;
    private static float        centerX = 160.0f;
    private static float        scale = 1.0f;
    private static int          radius = 155;
    private static float        angleOffset = 0;
    private float       speed = 0f;
    private boolean     initialized = false;
    private Paint       dialPaint = new Paint();
    private Paint       tickPaint = new Paint();
    private Paint       speedTextPaint = new Paint();
    private Paint       valuePaint = new Paint();
    private DecimalFormat speedFormat;
    private Paint       shadowPaint = new Paint();
    /**
     * Static, so setIconLevel on one instance changes the readout of every instance. Values of 4
     * or more show the speed number instead of a glyph.
     */
    private static      int iconLevel = 5;

    private GradientDrawable    backgroundGradient;
    private Paint ringPaint;
    /**
     * Circle that carries the wide black ring stroke; it is filled in once during the first draw.
     */
    private Path                ringPath = new Path();
    private boolean             dialVisible;
    /**
     * Square inset 10*scale inside the dial circle; every speed, target and alert arc is laid out
     * on it.
     */
    private RectF arcBounds;
    private int highlightColor;
    private int themeColor;
    private Paint pointerGlowPaint;
    private Paint progressPaint;
    private Path baseArcPath = new Path();
    private Path speedArcPath = new Path();
    private Paint trailPaint;
    private int accentColor;
    private Path targetArcPath = new Path();
    private Paint labelPaint;
    private Paint glowPaint;
    private Paint bigValuePaint = new Paint();
    private Paint minorTickPaint = new Paint();
    private Paint unitTextPaint = new Paint();
    private Paint borderPaint;
    /**
     * Degrees the compass scale is rotated about the centre in drawScale.
     */
    private float compassAngle;
    /**
     * Metres per pixel used to size the distance rings. It stays 0 until setDistanceScale is
     * called, and a 0 makes every ring radius infinite, so no ring is drawn.
     */
    private double distanceScale;
    private Double rangeMeters = 5.0d;
    private Typeface iconTypeface;
    private boolean mirrored;

    /**
     * -1 marks a size not yet taken from the canvas. Once set, the size is kept, so a later layout
     * rebuild reuses it.
     */
    private int viewHeight = -1;
    private int viewWidth = -1;
    private float sweepRatio = -1;



    public SpeedometrView(Context context) {
        super(context);
        init(null, 0);
    }

    public SpeedometrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SpeedometrView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Common setup for all three constructors; paints that depend on size are left for the first
     * onDraw, because the view has no dimensions yet.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, AttrIds.SPEEDOMETR_VIEW, defStyle, 0);
        // No attribute is read, so the typed array is recycled right after it is obtained.
        attributes.recycle();
        iconTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/iconic_mc.ttf");

        // Pattern "0" prints the speed with no decimals, rounding it; 57.6 becomes "58".
        speedFormat = new DecimalFormat("0");

    }

    /**
     * One-time layout on the first pass, then the compass scale (unless mirrored), the dial (if
     * visible), and finally the speed readout or icon.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The whole block below runs only while initialized is false, that is on the first draw
        // and after resetLayout.
        if(!initialized){

            // The canvas size is captured only when no size is cached yet.
            if(viewHeight == -1) {
                viewHeight = canvas.getHeight();
            }
            if(viewWidth == -1)
                viewWidth = canvas.getWidth();
            if(sweepRatio == -1){
                sweepRatio = 1f;
            }

            // Scale fits a 320-unit design into the shorter side; a 640x480 canvas gives scale
            // 1.5, centre (320, 240) and radius (int) 232.5 = 232.
            if (viewHeight > viewWidth) {
                scale = viewWidth / 320.0f;
            }else
                scale = viewHeight / 320.0f;

            // Integer division, so an odd width or height puts the centre half a pixel left or up.
            centerY = (viewHeight / 2);
            centerX = (viewWidth / 2);
            radius = (int) (155 * scale);
            themeColor = app.themeColor;
            accentColor = app.accentColor;
            highlightColor = app.highlightColor;


            labelPaint = new Paint();
            labelPaint.setColor(themeColor);
            labelPaint.setAntiAlias(true);
            labelPaint.setTextAlign(Paint.Align.CENTER);

            ringPaint = new Paint();
            ringPaint.setColor(Color.BLACK);
            ringPaint.setStyle(Paint.Style.STROKE);

            borderPaint = new Paint();
            borderPaint.setColor(Color.RED);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(10);


            pointerGlowPaint = new Paint();
            pointerGlowPaint.setColor(Color.RED);
            pointerGlowPaint.setAntiAlias(true);
            pointerGlowPaint.setStyle(Paint.Style.STROKE);
            pointerGlowPaint.setShadowLayer(5, 0, 0, Color.RED);


            // 56*scale dashes with 2*scale gaps give the glow, progress and trail arcs their
            // segmented look.
            final DashPathEffect dashEffect = new DashPathEffect(new float[]{56 * scale, 2 * scale}, 0);

            glowPaint = new Paint();
            glowPaint.setColor(highlightColor);
            glowPaint.setAntiAlias(true);
            glowPaint.setStyle(Paint.Style.STROKE);
            glowPaint.setStrokeWidth(15 * scale);
            glowPaint.setPathEffect(dashEffect);
            glowPaint.setAlpha(80);

            progressPaint = new Paint();
            progressPaint.setColor(themeColor);
            progressPaint.setAntiAlias(true);
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeWidth(10 * scale);
            progressPaint.setPathEffect(dashEffect);
            progressPaint.setAlpha(200);


            trailPaint = new Paint();
            trailPaint.setColor(themeColor);
            trailPaint.setAntiAlias(true);
            trailPaint.setStyle(Paint.Style.STROKE);
            trailPaint.setStrokeWidth(10 * scale);
            trailPaint.setPathEffect(dashEffect);
            trailPaint.setAlpha(80);


            dialPaint.setStyle(Paint.Style.STROKE);
            dialPaint.setAntiAlias(true);
            dialPaint.setColor(highlightColor);
            dialPaint.setStrokeWidth(4 * scale);


            // The stroke is centred on this circle, so with width radius+23*scale the black band
            // runs from radius-6.5*scale out to 2*radius+16.5*scale, covering whatever lies
            // outside the dial.
            float ringRadius = radius * 1.5f + (5 * scale);
            ringPath.addCircle(centerX, centerY, ringRadius, Path.Direction.CW);
            ringPaint.setStrokeWidth(radius + (23 * scale));

            shadowPaint.setColor(Color.BLACK);
            shadowPaint.setStyle(Paint.Style.FILL);
            shadowPaint.setAlpha(150);

            shadowPaint.setColor(Color.BLACK);
            shadowPaint.setStyle(Paint.Style.FILL);
            shadowPaint.setAlpha(150);

            speedTextPaint.setColor(themeColor);
            speedTextPaint.setAntiAlias(true);
            speedTextPaint.setTextAlign(Paint.Align.CENTER);
            speedTextPaint.setTextSkewX(-0.25f);
            speedTextPaint.setTextSize(16 * scale);


            valuePaint.setColor(themeColor);
            valuePaint.setTypeface(iconTypeface);
            valuePaint.setTextSize(55 * scale);
            valuePaint.setAntiAlias(true);
            valuePaint.setTextAlign(Paint.Align.CENTER);
            valuePaint.setTextSkewX(-0.25f);

            bigValuePaint.setColor(themeColor);
            bigValuePaint.setTypeface(iconTypeface);
            bigValuePaint.setTextSize(130 * scale);
            bigValuePaint.setAntiAlias(true);
            bigValuePaint.setTextAlign(Paint.Align.CENTER);


            tickPaint.setAntiAlias(true);
            tickPaint.setColor(accentColor);
            tickPaint.setStyle(Paint.Style.STROKE);

            unitTextPaint.setAntiAlias(true);
            unitTextPaint.setColor(accentColor);
            unitTextPaint.setTextAlign(Paint.Align.CENTER);

            minorTickPaint.setAntiAlias(true);
            minorTickPaint.setStyle(Paint.Style.STROKE);
            minorTickPaint.setAlpha(80);

            // Fully transparent copy of highlightColor. With six transparent stops and one opaque
            // one, the radial gradient only shows colour toward its outer edge.
            int gradientTransparent = Color.argb(0, Color.red(highlightColor), Color.green(highlightColor), Color.blue(highlightColor));

            backgroundGradient = new GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    new int[]{gradientTransparent, gradientTransparent, gradientTransparent, gradientTransparent, gradientTransparent, gradientTransparent, highlightColor});

            // Bounds inset 5*scale inside the dial circle; the gradient radius below matches that
            // inset.
            Rect gradientBounds = new Rect();
            gradientBounds.left = (int) (centerX - radius + (5 * scale));
            gradientBounds.top = (int) (centerY - radius + (5 * scale));
            gradientBounds.right = (int) (centerX + radius - (5 * scale));
            gradientBounds.bottom = (int) (centerY + radius - (5 * scale));
            backgroundGradient.setBounds(gradientBounds);

            backgroundGradient.setShape(GradientDrawable.OVAL);
            backgroundGradient.setGradientRadius(radius - (5 * scale));
            backgroundGradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);

            pointerGlowPaint.setStrokeWidth(20 * scale);



            // Every arc starts at 115 degrees, and the base arc sweeps 300 degrees, ending at 55
            // degrees.
            arcBounds = new RectF(centerX - radius + (10 * scale),
                    centerY - radius + (10 * scale),
                    centerX + radius - (10 * scale),
                    centerY + radius - (10 * scale));

            baseArcPath.addArc(arcBounds, 115, 300);

            int gradientPointerTransparent = Color.argb(0, Color.red(highlightColor), Color.green(highlightColor), Color.blue(highlightColor));
            int gradientTransparent2 = Color.argb(0, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor));



            // Set before invalidate so the next pass skips this block; the rest of this pass still
            // draws with the new values.
            initialized = true;
            invalidate();
        }

        // Translating by the width and then scaling x by -1 mirrors everything drawn afterwards,
        // text included. The compass scale is drawn only in the unmirrored branch.
        if (mirrored) {
            canvas.translate(viewWidth, 0);
            canvas.scale(-1, 1);
        } else {
            drawScale(canvas);
        }

        if(dialVisible) {

            canvas.drawPath(ringPath, ringPaint);
            backgroundGradient.draw(canvas);

            // Alpha is reset to full only here. Each label below switches it to 60 once speed is
            // under its threshold, and the thresholds rise, so the remaining labels stay dim. At
            // speed 50, "0" to "40" are full and "60" onward are dimmed.
            speedTextPaint.setAlpha(255);
            canvas.drawText("0", centerX + (-54 * scale), centerY + (110 * scale), speedTextPaint);

            if(speed < 20){
                speedTextPaint.setAlpha(60);
            }
            canvas.drawText("20", centerX + (-91 * scale), centerY + (80 * scale), speedTextPaint);


            if(speed < 40){
                speedTextPaint.setAlpha(60);
            }
            canvas.drawText("40", centerX + (-110 * scale), centerY + (40 * scale), speedTextPaint);


            if(speed < 60){
                speedTextPaint.setAlpha(60);
            }
            canvas.drawText("60", centerX + (-118 * scale), centerY + (-1 * scale), speedTextPaint);


            if(speed < 80){
                speedTextPaint.setAlpha(60);
            }
            canvas.drawText("80", centerX + (-104 * scale), centerY + (-46 * scale), speedTextPaint);


            if(speed < 100){
                speedTextPaint.setAlpha(60);
            }
            canvas.drawText("100", centerX + (-73 * scale), centerY + (-85 * scale), speedTextPaint);


            if(speed < 120){
                speedTextPaint.setAlpha(60);
            }
            canvas.drawText("120", centerX + (-33 * scale), centerY + (-103 * scale), speedTextPaint);


            if(speed < 140){
                speedTextPaint.setAlpha(60);
            }
            canvas.drawText("140", centerX + (10 * scale), centerY + (-107 * scale), speedTextPaint);


            if(speed < 160){
                speedTextPaint.setAlpha(60);
            }
            canvas.drawText("160", centerX + (55 * scale), centerY + (-94 * scale), speedTextPaint);


            if(speed < 180){
                speedTextPaint.setAlpha(60);
            }
            canvas.drawText("180", centerX + (88 * scale), centerY + (-63 * scale), speedTextPaint);


            if(speed < 200){
                speedTextPaint.setAlpha(60);
            }
            canvas.drawText("200", centerX + (107 * scale), centerY + (-28 * scale), speedTextPaint);


            if(speed < 220){
                speedTextPaint.setAlpha(60);
            }
            canvas.drawText("220", centerX + (111 * scale), centerY + (22 * scale), speedTextPaint);


            // Arc sweeps are 1.15 degrees per speed unit from 115 degrees; speed 100 sweeps 115
            // degrees, and 220 sweeps 253 degrees.
            speedArcPath.reset();
            // The target arc is drawn first with the faint trail paint, so the brighter speed arc
            // sits on top of it.
            if(targetSpeed > 0){
                targetArcPath.reset();
                targetArcPath.addArc(arcBounds, 115, (float) (targetSpeed * 1.15));
                canvas.drawPath(targetArcPath, trailPaint);
            }
            float effectiveAngle = (float) (speed * 1.15);
            speedArcPath.addArc(arcBounds, 115, effectiveAngle);
            canvas.drawPath(speedArcPath, progressPaint);

            // The outline circle goes over the arcs and gradient.
            canvas.drawCircle(centerX, centerY, radius, dialPaint);

            Path arcNamePath = new Path();
            arcNamePath.addCircle(centerX, centerY, radius - (8 * scale), Path.Direction.CCW);
            labelPaint.setTextSize(15 * scale);
            canvas.drawTextOnPath("speedradar.example", arcNamePath, 233 * scale, 0, labelPaint);

            // The alert marker needs a non-zero app.alertMode and a positive app.speedLimit, yet
            // it is placed at targetSpeed, not at speedLimit.
            if(app.alertMode != 0)
                if(app.speedLimit > 0){
                    targetArcPath.reset();
                    // Speed 50 puts the marker at 115 + 57.5 = 172.5 degrees; its sweep of
                    // 0.5*scale degrees and wide glowing stroke make a short tick.
                    float startAngle = 115 + (float) (targetSpeed * 1.15);
                    targetArcPath.addArc(arcBounds, startAngle, 0.5f * scale);
                    canvas.drawPath(targetArcPath, pointerGlowPaint);
                }
        }





        // Mirrored: the readout is drawn large at the centre, 40*scale below it. Otherwise it is
        // drawn smaller inside a rounded box at the lower right.
        if(mirrored) {
            float iconLevelY = centerY + 40 * scale;

            // Levels 0 and below, 1, 2 and 3 pick the glyphs E001 to E004; 4 and above show the
            // formatted speed.
            if (iconLevel <= 0)
                canvas.drawText("\uE001", centerX, iconLevelY, bigValuePaint);
            else if (iconLevel < 2)
                canvas.drawText("\uE002", centerX, iconLevelY, bigValuePaint);
            else if (iconLevel < 3)
                canvas.drawText("\uE003", centerX, iconLevelY, bigValuePaint);
            else if (iconLevel < 4)
                canvas.drawText("\uE004", centerX, iconLevelY, bigValuePaint);
            else
                canvas.drawText("" + speedFormat.format(speed), centerX, iconLevelY, bigValuePaint);
        }else{
            //draw rounded rectangle for speed background
            Shader tShader = new RadialGradient(
                    (centerX + (110 * scale)), (centerY + (145 * scale)), 80 * scale,
                    accentColor,
                    Color.BLACK,
                    Shader.TileMode.CLAMP);
            // The Shader and Paint are built again on each draw; the gradient runs from
            // accentColor at a point just below the box to black 80*scale away.
            Paint fillPaint = new Paint();
            fillPaint.setColor(Color.BLACK);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setShader(tShader);


            dialPaint.setStrokeWidth(4 * scale);

            // Box from (centerX+57*scale, centerY+70*scale) to (centerX+155*scale,
            // centerY+143*scale), which is 98 by 73 units at scale 1; it is filled first, then
            // outlined with dialPaint.
            RectF rect = new RectF(centerX + (57 * scale),
                    centerY + (70 * scale),
                    centerX + 155 * scale,
                    centerY + (143 * scale));
            canvas.drawRoundRect(rect, 10 * scale, 10 * scale, fillPaint);
            canvas.drawRoundRect(rect, 10 * scale, 10 * scale, dialPaint);



            // Same level-to-glyph choice as the mirrored branch, centred at 100*scale right of
            // centre, inside the box.
            float iconLevelY = centerY + 124 * scale;
            if (iconLevel <= 0)
                canvas.drawText("\uE001", centerX + 100 * scale, iconLevelY, valuePaint);
            else if (iconLevel < 2)
                canvas.drawText("\uE002", centerX + 100 * scale, iconLevelY, valuePaint);
            else if (iconLevel < 3)
                canvas.drawText("\uE003", centerX + 100 * scale, iconLevelY, valuePaint);
            else if (iconLevel < 4)
                canvas.drawText("\uE004", centerX + 100 * scale, iconLevelY, valuePaint);
            else
                canvas.drawText("" + speedFormat.format(speed), centerX + 100 * scale, iconLevelY, valuePaint);
        }

    }




    /**
     * Draws, rotated by compassAngle about the centre, the distance rings with their labels, an
     * inner circle, the radial ticks, and N/S marks. save and restore keep the rotation off the
     * rest of onDraw.
     */
    private void drawScale(Canvas canvas)
    {
        Path scaleTextPath=new Path();
        Path scaleLinePath=new Path();

        unitTextPaint.setTextSize(10 * scale);
        canvas.save();
        canvas.rotate(compassAngle, centerX, centerY);
        double range = rangeMeters;
        float maxRadius = 1000 * scale;
        float minRadius = 50 * scale;
        float textOffsetY = 2 * scale;

        // distance rings, doubling from 250 m, labelled on two sides
        for(int meters = 250; meters < 10000000; meters *= 2)
        {
            // Rings double from 250 m (250, 500, 1000, 2000 ...), radius = meters / distanceScale.
            // With distanceScale 2 and scale 1, 250 m lies at 125 px, and 2000 m at 1000 px is
            // still drawn, but 4000 m at 2000 px exceeds maxRadius and ends the loop.
            float ringRadius = (float) (meters / distanceScale);
            // Setting meters to the bound ends the loop: after the doubling it is 20000000, which
            // fails the test.
            if (ringRadius > maxRadius) {
                meters = 10000000;
            } else if (!(ringRadius < minRadius)) {
                String distText;
                // Integer division, but doubling from 250 only reaches whole kilometres past 1000,
                // so 2000 becomes "2 km".
                if (meters < 1000)
                    distText = meters + " m";
                else
                    distText = (meters / 1000) + " km";
                canvas.drawCircle(centerX, centerY, ringRadius, tickPaint);
                Path ringTextPath = new Path();
                ringTextPath.addCircle(centerX, centerY, ringRadius, Path.Direction.CW);
                // Radius times 6.283185 is the ring's circumference. An offset of 6/24 of it
                // places the two labels a quarter turn either way from the path start.
                float ringTextOffset = (float) (ringRadius * 6.283185 / 24.0);
                canvas.drawTextOnPath(distText, ringTextPath, 6 * ringTextOffset, -textOffsetY, unitTextPaint);
                canvas.drawTextOnPath(distText, ringTextPath, -6 * ringTextOffset, -textOffsetY, unitTextPaint);
            }
        }

        // Inner circle at minRadius; the ticks below start from it.
        canvas.drawCircle(centerX, centerY, minRadius, tickPaint);

        // radial ticks: a major line and two minor lines per direction
        for(int index = 0; index < tickAngles.length; index++)
        {
            // Each tick runs from minRadius to maxRadius along its computed direction. Its two
            // minor companions use tickAngle+5 and tickAngle+10 and the fainter minorTickPaint.
            int tickAngle = tickAngles[index];
            canvas.drawLine(
                    (float) (centerX + minRadius * Math.cos(tickAngle * 0.05235987755982988)),
                    (float) (centerY + minRadius * Math.sin(tickAngle * 0.05235987755982988)),
                    (float) (centerX + maxRadius * Math.cos(tickAngle * 0.05235987755982988)),
                    (float) (centerY + maxRadius * Math.sin(tickAngle * 0.05235987755982988)),
                    tickPaint);
            canvas.drawLine(
                    (float) (centerX + minRadius * Math.cos((tickAngle + 5) * 0.05235987755982988)),
                    (float) (centerY + minRadius * Math.sin((tickAngle + 5) * 0.05235987755982988)),
                    (float) (centerX + maxRadius * Math.cos((tickAngle + 5) * 0.05235987755982988)),
                    (float) (centerY + maxRadius * Math.sin((tickAngle + 5) * 0.05235987755982988)),
                    minorTickPaint);
            canvas.drawLine(
                    (float) (centerX + minRadius * Math.cos((tickAngle + 10) * 0.05235987755982988)),
                    (float) (centerY + minRadius * Math.sin((tickAngle + 10) * 0.05235987755982988)),
                    (float) (centerX + maxRadius * Math.cos((tickAngle + 10) * 0.05235987755982988)),
                    (float) (centerY + maxRadius * Math.sin((tickAngle + 10) * 0.05235987755982988)),
                    minorTickPaint);
        }

        // N and S labels sit on the inner circle, using the same quarter-circumference offsets as
        // the ring labels.
        scaleTextPath.addCircle(centerX, centerY, minRadius, Path.Direction.CW);
        float textOffset = (float) (minRadius * 6.283185 / 24.0);
        canvas.drawTextOnPath("N", scaleTextPath, textOffset * 6f, -textOffsetY, unitTextPaint);
        canvas.drawTextOnPath("S", scaleTextPath, textOffset * -6f, -textOffsetY, unitTextPaint);
        // Restores the canvas from before the compass rotation.
        canvas.restore();
    }


    /**
     * Stores the speed and redraws. When app.speedLimit differs from targetSpeed and no animation
     * is flagged, it marks animating and starts a SpeedAnimator on this view. While animating
     * stays true, no second animator is started.
     */
    public final void setSpeed(float speed) {
        this.speed = speed;
        invalidate();

        if(app.speedLimit != targetSpeed && !animating) {
            animating = true;
            new SpeedAnimator(this).start();
        }
    }

    /**
     * Package-visible, not private, like animating. The dial's trail and alert marker are drawn
     * from targetSpeed, not directly from app.speedLimit.
     */
    int targetSpeed = 0;
    boolean animating = false;


    /**
     * Writes the static iconLevel, so the change reaches every instance on its next draw.
     */
    public final void setIconLevel(int icon_level) {
        this.iconLevel = icon_level;
        invalidate();
    }

    public final void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
        invalidate();
    }

    /**
     * The flag takes effect on the next draw while the appear or disappear animation runs on the
     * whole view, so hiding removes the dial content at once, not at the end of the animation.
     */
    public final void setDialVisible(boolean dialVisible){
        this.dialVisible = dialVisible;

        // Each call restarts an animation, even if the flag did not change.
        if (dialVisible == false) {
            Animation hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.speedometr_dial_disappear);
            this.startAnimation(hideAnimation);
        }else{
            Animation displayAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.speedometr_dial_appear);
            this.startAnimation(displayAnimation);
        }
        invalidate();
    }

    /**
     * Stored and followed by a redraw; drawScale reads it into a local but sizes the rings from
     * distanceScale.
     */
    public final void setRangeMeters(Double rangeMeters) {
        this.rangeMeters = rangeMeters;
        invalidate();
    }

    /**
     * No invalidate here, so the new rotation shows only when something else triggers a redraw.
     */
    public final void setCompassAngle(float compassAngle) {
        this.compassAngle = compassAngle;

    }

    /**
     * Makes the next onDraw run the layout block again. The cached width and height are kept, so
     * the size stays the same unless they are changed.
     */
    public final void resetLayout() {
        this.initialized = false;
    }

    /**
     * Like setCompassAngle, this does not request a redraw. A value of 0 leaves the compass with
     * no distance rings.
     */
    public final void setDistanceScale(double distanceScale) {

        this.distanceScale = distanceScale;

    }
}
