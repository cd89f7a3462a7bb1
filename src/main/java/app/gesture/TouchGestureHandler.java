/*
 * Turns pointer events into map pans, pinch zooms, rotations, tilts, double-tap zooms and flings.
 * handleTouch dispatches on the action code: a touch start resets per-touch flags, moves go to
 * handleMove, pointer changes go to resetPointers to rebaseline two-finger distance and angle, and
 * a release turns tracked velocities into flings or kinetic rotate and scale. onGesture only
 * records a double tap, which switches later one-finger moves to zooming. Fields carry state
 * between events, so each move is measured against the previous pointer positions.
 */
package app.gesture;

import app.core.MapPosition;
import app.core.Tile;
import app.event.Event;
import app.event.Gesture;
import app.event.GestureListener;
import app.event.MotionEvent;
import app.map.KineticAnimator;
import app.map.MapContext;
import app.map.Viewport;
import app.util.MathUtil;
import app.util.Settings;
import info.torvevan.droid.rs2.backend.CanvasAdapter;
import info.torvevan.droid.rs2.backend.Platform;

/**
 * Default touch gesture handler of the map: pans, zooms, rotates and tilts
 * the map from pointer events and starts flings.
 */
public class TouchGestureHandler extends GestureMode implements MapContext.InputListener, GestureListener {

    // last coordinates of the second pointer
    private float startX;
    private float startY;

    // last coordinates of the first pointer
    private float lastX;
    private float lastY;

    // distance between both pointers
    private double lastDistance;

    // angle of the line between both pointers
    private double lastAngle;

    /**
     * pinchAllowed and rotateAllowed allow pinch and rotation detection. rotationLocked and pinching mark
     * an active rotation or zoom. tiltAllowed allows tilt detection, and tilting marks active
     * tilting.
     */
    private boolean pinchAllowed;
    private boolean rotateAllowed;
    private boolean tiltAllowed;
    private boolean rotationLocked;
    private boolean pinching;
    private boolean tilting;
    private boolean doubleTap;
    private boolean touchActive;
    private boolean pinchLocked;

    private boolean panEnabled = true;
    private boolean rotateEnabled = true;
    private boolean zoomEnabled = true;
    private boolean flingEnabled = true;

    /**
     * Pivot for rotating and scaling, as an offset from the screen centre; the release path reuses
     * it for kinetic rotate and scale.
     */
    private float pivotX;
    private float pivotY;
    /**
     * While true, pivots are left as they are, two-finger moves don't pan and a double tap zooms
     * about the centre.
     */
    private boolean fixedCenter = false;

    /**
     * Set once a two-finger touch becomes a tilt, rotation or pinch; a two-finger tap zooms out
     * only while it is still false.
     */
    private boolean moved;

    /**
     * Negative until a one-finger pan leaves the tap slop, then the event time when it did; a
     * release flings only when it is positive and damps by the time since.
     */
    private long downTime;
    private final MapPosition tmpPoint = new MapPosition();

    /**
     * Pan samples pointer positions, scale samples pointer distance and rotate samples accumulated
     * degrees; their velocities feed the fling and the kinetic scale and rotate.
     */
    private final VelocityTracker panTracker;
    private final VelocityTracker scaleTracker;
    private final VelocityTracker rotateTracker;

    public TouchGestureHandler(MapContext mMap) {
        super(mMap);
        panTracker = new VelocityTracker();
        scaleTracker = new VelocityTracker();
        rotateTracker = new VelocityTracker();
    }

    /**
     * Hands a release velocity to the animator, bounded to five tile sizes each way on both axes;
     * the result is always true.
     */
    private boolean applyFling(float velocityX, float velocityY) {
        final int min = -5 * Tile.SIZE;
        final int max = 5 * Tile.SIZE;
        // With kinetic animation on, the animator must be a KineticAnimator for the cast, and
        // velocity is doubled except on desktop and WebGL; the plain fling always gets double
        // velocity.
        if (Settings.kineticAnimation) {
            if ((!CanvasAdapter.platform.isDesktop()) &&
                    CanvasAdapter.platform != Platform.WEBGL) {
                velocityX *= 2;
                velocityY *= 2;
            }

            ((KineticAnimator) mapContext.getAnimator()).kineticScroll(velocityX, velocityY, min, max, min, max);
        } else {
            mapContext.getAnimator().animateFling(2 * velocityX, 2 * velocityY, min, max, min, max);
        }
        return true;
    }

    /**
     * The slop radius is dpi / 12.7 pixels, passed squared: at 254 dpi that is 20 px, checked as
     * 400.
     */
    private boolean exceedsTapSlop(float dx, float dy) {
        float f = CanvasAdapter.dpi / 12.7f;
        return !MathUtil.withinSquaredDist(dx, dy, f * f);
    }

    /**
     * Consumes one move: one pointer pans or, after a double tap, zooms; two pointers tilt, rotate
     * or pinch, and each of these must pass a threshold before it takes over.
     */
    private void handleMove(MotionEvent e) {
        Viewport pos = mapContext.getViewport();

        float x = e.getX(0);
        float y = e.getY(0);

        float dx = x - this.lastX;
        float dy = y - this.lastY;

        float width = mapContext.getWidth();
        float height = mapContext.getHeight();

        // lastX and lastY advance here, and a branch that ignores the move rolls them back.
        if (e.getPointerCount() < 2) {
            lastX = x;
            lastY = y;

            if (doubleTap) {
                // When the touch is not marked active, this move only marks it and is dropped.
                if (!touchActive) {
                    /* skip the first move event */
                    touchActive = true;
                    return;
                }

                // start zooming once the pointer left the tap slop
                if (pinchLocked || exceedsTapSlop(dx, dy)) {
                    // pinchLocked keeps the drag zooming even when later steps fall back inside
                    // the slop.
                    pinchLocked = true;

                    // reduce sensitivity
                    dy /= (height / 6f);
                    // A drag of height / 6 pixels changes scale by one: with height 600, moving
                    // down 10 px gives dy 0.1 and scale 1.1, and moving up scales below 1.
                    pos.scaleMap(dy + 1, 0, 0);

                    mapContext.updateMap(true);
                    // -1 keeps the release from flinging after a drag zoom.
                    downTime = -1;
                    return;
                }

                /* ignore move */
                lastX -= dx;
                // With the line above, this undoes the update, so the slop stays measured from
                // where the finger started rather than from the last event.
                lastY -= dy;
                return;
            }

            if (!panEnabled)
                return;

            // Before the pan starts, moves inside the slop are dropped the same way, so small
            // jitter never moves the map.
            if (downTime < 0) {
                // ignore moves within the tap slop
                if (!exceedsTapSlop(dx, dy)) {
                    lastX -= dx;
                    lastY -= dy;
                    return;
                }

                // start moving map with one finger
                downTime = e.getTime();
                // The first move beyond the slop only starts tracking; the map moves from the next
                // event on.
                panTracker.reset(x, y, downTime);
            } else {
                // Pan by the step since the previous event and sample it for the release fling.
                pos.moveMap(dx, dy);
                panTracker.addSample(x, y, e.getTime());

                mapContext.updateMap(true);
                if (mapContext.getViewport().getMapPosition(tmpPoint))
                    mapContext.events.fire(
                            MapContext.MOVE_EVENT, tmpPoint);
            }
            return;
        }

        /* no fling with Multitouch */
        downTime = -1;

        // Second pointer; startX and startY hold its position from the previous two-finger event.
        float x2 = e.getX(1);
        float y2 = e.getY(1);
        float dx1 = x - x2;
        float dy1 = y - y2;

        // movement of both fingers
        float moveX = x + x2 - (lastX + startX);
        // moveX and moveY are the mean step of both pointers: if one moves +4 and the other +6,
        // the map pans by 5.
        moveX /= 2;
        float moveY = y + y2 - (lastY + startY);
        moveY /= 2;

        // difference in x of both pointers
        float ax = dx1;

        // difference in y of both pointers
        float ay = dy1;

        // tilt only while both pointers lie nearly horizontal
        float tilt = 0;
        // |ay / ax| below 0.75 keeps the pointers within about 37 degrees of horizontal.
        if (tiltAllowed && Math.abs(ax == 0 ? 0 : ay / ax) < 0.75f) {
            if (tilting) {
                // An active tilt uses a fifth of the vertical step, so 10 px gives 2.
                tilt = moveY / 5f;
            } else if (Math.abs(moveY) > CanvasAdapter.dpi / 6.35f) {
                // Tilt starts when the common vertical step exceeds dpi / 6.35 px, and then shuts
                // out rotation and pinching until the pointers are rebaselined.
                rotateAllowed = false;
                pinchAllowed = false;

                tilting = true;
                moved = true;
            }
        }

        // distance between both pointers
        double distance;
        double deltaAngle = 0.0, deltaDistance;

        // Pinch is measured as the change in pointer distance against lastDistance.
        distance = Math.sqrt(dx1 * dx1 + dy1 * dy1);
        deltaDistance = distance - lastDistance;

        if (rotateAllowed) {
            /* start rotating once the angle between the pointers
             * changed by more than 0.2 rad */
            double currentAngle = Math.atan2(dy1, dx1);

            deltaAngle = currentAngle - lastAngle;

            // Locked rotation applies each angle change above 0.0001 rad and moves lastAngle
            // along, so the next change is measured from here.
            if (rotationLocked) {
                deltaAngle = currentAngle - lastAngle;
                if (Math.abs(deltaAngle) > 0.0001) {
                    lastAngle = currentAngle;
                    if (Settings.kineticAnimation) {
                        double degrees = MathUtil.toDegrees(deltaAngle);
                        // The rotate tracker samples the running total of degrees as its x
                        // position; a negative count marks it idle, so the first sample restarts
                        // it.
                        if (rotateTracker.getSampleCount() < 0)
                            rotateTracker.reset((float) degrees + rotateTracker.getPosX(), 0,
                                    e.getTime());
                        else
                            rotateTracker.addSample((float) degrees + rotateTracker.getPosX(),
                                    0, e.getTime());
                    }

                    deltaDistance = 0;
                } else {
                    deltaAngle = 0;
                }

            } else {
                // Rotation locks once the pointer line turns more than 0.2 rad from its starting
                // angle; lastAngle is rebased so the lock causes no jump.
                if (Math.abs(deltaAngle) > 0.2) {
                    rotationLocked = true;
                    tiltAllowed = false;
                    moved = true;
                    lastAngle = currentAngle;
                } else /* adjust scale, do not rotate while scaling */ if (pinching) {
                    // While already pinching, lastDistance follows distance, so scaleBy below
                    // stays 1 for this event.
                    lastDistance = distance;
                } else {
                    // Otherwise twisting damps the pinch start: at 0.1 rad only half counts, so 40
                    // px becomes 20, and at 0.2 rad none counts.
                    deltaDistance *= 1 - Math.abs(deltaAngle) / 0.2;
                }
                deltaAngle = 0;
            }
        } else if (pinching && zoomEnabled) {
            // During a pinch, turning the pointer line by more than 0.5 rad in the positive atan2
            // direction also locks rotation.
            double currentAngle = Math.atan2(dy1, dx1);
            if (currentAngle - lastAngle > 0.5) {
                rotateAllowed = true;
                rotationLocked = true;
                lastAngle = currentAngle;
                moved = true;
            }
        }

        float scaleBy = 1.0f;
        if (pinchAllowed || rotationLocked) {
            // Pinching starts when the distance has moved more than dpi / 6.35 px from
            // lastDistance; lastDistance is rebased so the first scale does not jump.
            if (!pinching && !rotationLocked &&
                    Math.abs(deltaDistance) > CanvasAdapter.dpi / 6.35f) {
                if (!rotationLocked) {
                    pinching = true;
                    rotateAllowed = false;
                    lastDistance = distance;
                }

                tiltAllowed = false;

                pinching = true;
                moved = true;
            }

            if (pinching || rotationLocked) {
                // Scale is the ratio to the previous distance: 220 px after 200 px gives 1.1.
                scaleBy = (float) (distance / lastDistance);
                lastDistance = distance;

                if (Settings.kineticAnimation && scaleBy != 1) {
                    // The scale tracker samples raw pointer distance, restarting when idle.
                    if (scaleTracker.getSampleCount() < 0)
                        scaleTracker.reset((float) distance, 0, e.getTime());
                    else
                        scaleTracker.addSample((float) distance, 0, e.getTime());
                }
            }
        }

        if (rotationLocked || pinching || tilting) {
            if (!fixedCenter) {
                // The pivot is the pointer midpoint relative to the screen centre.
                pivotX = (x + x2) / 2 - width / 2;
                pivotY = (y + y2) / 2 - height / 2;
            }

            // Locking on the viewport lets other code that synchronizes on it see this event's
            // tilt, rotate, scale and move together.
            synchronized (pos) {
                if (tilting) {
                    // When tiltMap reports a change, the map also shifts by half the vertical
                    // step.
                    if (tilt != 0 && pos.tiltMap(-tilt)) {
                        pos.moveMap(0, moveY / 2);
                    }
                } else {
                    if (deltaAngle != 0)
                        pos.rotateMap(deltaAngle, pivotX, pivotY);
                    if (scaleBy != 1)
                        pos.scaleMap(scaleBy, pivotX, pivotY);
                    if (!fixedCenter)
                        pos.moveMap(moveX, moveY);
                }
            }

            lastX = x;
            lastY = y;

            startX = x2;
            startY = y2;

            mapContext.updateMap(true);
            if (mapContext.getViewport().getMapPosition(tmpPoint)) {

                if (pinching)
                    mapContext.events.fire(MapContext.SCALE_EVENT, tmpPoint);

                if (rotationLocked)
                    mapContext.events.fire(MapContext.ROTATE_EVENT, tmpPoint);

                if (tilting)
                    mapContext.events.fire(MapContext.TILT_EVENT, tmpPoint);
            }
        }
    }

    /**
     * Rebaselines when the pointer set changes; with exactly two pointers it re-arms detection
     * from the enable flags, clears active gestures and records the starting distance and angle
     * that the thresholds are measured against.
     */
    private void resetPointers(MotionEvent e) {
        int count = e.getPointerCount();

        lastX = e.getX(0);
        lastY = e.getY(0);

        if (count == 2) {
            tiltAllowed = rotateEnabled;
            rotateAllowed = zoomEnabled;
            pinchAllowed = flingEnabled;
            pinching = false;
            rotationLocked = false;
            tilting = false;

            // reset start values for second pointer
            startX = e.getX(1);
            startY = e.getY(1);

            double dx = lastX - startX;
            double dy = lastY - startY;

            // angle between both pointers
            lastAngle = Math.atan2(dy, dx);

            // distance between both pointers
            lastDistance = Math.sqrt(dx * dx + dy * dy);
        }
    }

    /**
     * Low byte of the action; handleTouch dispatches on 0, 1, 2, 3, 5 and 6.
     */
    private static int getAction(MotionEvent e) {
        return e.getAction() & 0xff;
    }

    @Override
    public boolean onGesture(Gesture g, MotionEvent e) {
        // Only a double tap is taken; its flag turns later one-finger moves into zooming and the
        // release into a zoom in.
        if (g == Gesture.DOUBLE_TAP) {
            doubleTap = true;
            return true;
        }

        return false;
    }

    /**
     * Returns true when the event was consumed; anything but code 0 is ignored unless a touch is
     * active or a double tap is pending.
     */
    boolean handleTouch(MotionEvent e) {
        int action = getAction(e);

        // Code 0 begins a touch: running animations stop and the per-touch flags reset.
        if (action ==  0) {
            // stop running animations on touch down
            mapContext.getAnimator().cancel();

            downTime = -1;
            doubleTap = false;

            pinchLocked = false;
            moved = false;

            lastX = e.getX(0);
            lastY = e.getY(0);
            touchActive = true;
            return true;
        } else if (touchActive || doubleTap) {
            if (action == 2) {
                handleMove(e);
                return true;
            } else if (action == 1) {
                // Code 1 ends the touch: it zooms in after a plain double tap, flings a started
                // pan, or starts kinetic rotate and scale.
                float x = 0;
                float y = 0;

                touchActive = false;
                if (doubleTap && !pinchLocked) {
                    // double tap without drag: zoom in around the last pointer position
                    if (!fixedCenter) {
                        x = lastX - mapContext.getWidth() / 2;
                        y = lastY - mapContext.getHeight() / 2;
                    }

                    // Zoom in by factor 2 about the last pointer position, given relative to the
                    // screen centre.
                    mapContext.getAnimator().animateZoom(
                            300, 2, x, y);

                } else if (downTime > 0) {
                    panTracker.addSample(e.getX(), e.getY(), e.getTime());
                    float velocityX = panTracker.getVelocityX();
                    float velocityY = panTracker.getVelocityY();

                    // dampen flings of short gestures
                    float duration = e.getTime() - downTime;
                    // Releases under 100 ms after the pan began scale velocity by (duration / 100)
                    // squared, so 50 ms keeps a quarter.
                    if (duration < 100) {
                        float f = duration / 100;
                        f *= f;
                        velocityY *= f;
                        velocityX *= f;
                    }

                    applyFling(
                            velocityX, velocityY
                    );
                }

                if (Settings.kineticAnimation) {
                    // A tracker with a non-negative count starts a kinetic move and is then set
                    // back to -1, the idle mark.
                    if (rotateTracker.getSampleCount() >= 0) {
                        rotateAllowed = false;
                        rotationLocked = false;
                        KineticAnimator animator = (KineticAnimator) mapContext.getAnimator();
                        animator.kineticRotate(rotateTracker.getVelocityX(), pivotX, pivotY);
                        rotateTracker.setSampleCount(-1);
                    }
                    if (scaleTracker.getSampleCount() >= 0) {
                        pinchAllowed = false;
                        pinching = false;
                        KineticAnimator animator = (KineticAnimator) mapContext.getAnimator();
                        animator.kineticScale(scaleTracker.getVelocityX(), pivotX, pivotY);
                        scaleTracker.setSampleCount(-1);
                    }
                }

                return true;
            } else if (action == 3) {
                return false;
            } else if (action == 5) {
                // Code 5, another pointer down, cancels any pending fling and rebaselines.
                downTime = -1;
                resetPointers(e);
                return true;
            } else if (action == 6) {
                // two-finger tap without movement: zoom out unless handled elsewhere
                if (e.getPointerCount() == 2 && !moved &&
                        !mapContext.handleGesture(Gesture.TWO_FINGER_TAP, e)) {
                    mapContext.getAnimator().animateZoom(300, 0.5, 0, 0);
                }

                resetPointers(e);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Helper class calculating fling velocity.
     */
    private class VelocityTracker {
        // posX and posY store the absolute coordinates. They are required to
        // calculate the differences for velocity calculation.
        private float posX, posY;
        // lastTime is the time of the previous position input.
        private long lastTime;

        // Implements a circular queue that stores the calculated deltas for
        // velocity calculation. Marks the head of the queue ("last" input).
        private int headIndex;
        // Counts number of samples.
        private int sampleCount;

        // How big the queue is allowed to grow.
        private static final int SAMPLE_SIZE = 32;
        // max time range to use for velocity calculation
        private static final int CALCULATION_BACK_TIME = 200; // ms

        /**
         * Circular queues of per-sample deltas and time gaps, newest at headIndex and older ones
         * at higher indices.
         */
        private float[] xSamples = new float[SAMPLE_SIZE];
        private float[] ySamples = new float[SAMPLE_SIZE];
        private int[] timeSamples = new int[SAMPLE_SIZE];

        public void reset(float x, float y, long time) {
            posX = x;
            posY = y;
            sampleCount = 0;
            // headIndex starts past the end so the first addSample lands in slot 31.
            headIndex = SAMPLE_SIZE;
            lastTime = time;
        }

        public void addSample(float x, float y, long time) {
            // Dropping equal times keeps a zero gap out of the newest slot, where computeVelocity
            // would divide 0 by 0.
            if (time == lastTime) {
                // Sample too recent.
                return;
            }

            // The head moves down and wraps from 0 to 31, overwriting the oldest slot once 32
            // samples are stored.
            if (--headIndex < 0)
                headIndex = SAMPLE_SIZE - 1;

            xSamples[headIndex] = x - posX;
            ySamples[headIndex] = y - posY;

            // Calculate delta time since last sample.
            timeSamples[headIndex] = (int) (time - lastTime);
            lastTime = time;

            posX = x;
            posY = y;

            ++sampleCount;
        }

        private float getPosX() {
            return posX;
        }

        private int getSampleCount() {
            return sampleCount;
        }

        private void setSampleCount(int count) {
            this.sampleCount = count;
        }

        float getVelocityX() {
            return computeVelocity(xSamples);
        }

        float getVelocityY() {
            return computeVelocity(ySamples);
        }

        /**
         * Time-weighted mean of deltas, newest first: newest 10 px then 20 px, each 16 ms apart,
         * give 10 x 1 + 20 x 0.5 = 20 over 32 ms, so 625 px/s.
         */
        private float computeVelocity(float[] samples) {
            sampleCount = Math.min(SAMPLE_SIZE, sampleCount);

            double totalTime = 0;
            double sumOfVelocities = 0;

            for (int i = 0; i < sampleCount; i++) {
                int velocityIndex = (headIndex + i) % SAMPLE_SIZE;
                int timeDiff = timeSamples[velocityIndex];

                // The newest sample always counts; older ones stop once the gaps would pass 200
                // ms.
                if (i > 0 && (timeDiff + totalTime) > CALCULATION_BACK_TIME) {
                    // Only use samples within the time range.
                    break;
                }

                // Weight each sample by its share of the elapsed time.
                double timeInfluence = (double) timeDiff / (timeDiff + totalTime);

                totalTime += timeDiff;
                sumOfVelocities += samples[velocityIndex] * timeInfluence;
            }

            // When no time is covered, as with an idle tracker, the velocity is zero.
            if (totalTime == 0) {
                return 0.0f;
            }

            // velocity in pixels per second.
            return (float) (sumOfVelocities * 1000.0 / totalTime);
        }

        @Override
        public String toString() {
            return "VelocityX: " + getVelocityX() +
                    "\tVelocityY: " + getVelocityY() +
                    "\tNumSamples: " + sampleCount;
        }
    }

    @Override
    public void onInputEvent(Event g, MotionEvent e) {
        handleTouch(e);
    }

    @Override
    public void setPanEnabled(boolean enabled) {
        this.panEnabled = enabled;
    }

    @Override
    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    @Override
    public void setRotateEnabled(boolean enabled) {
        this.rotateEnabled = enabled;
    }
}
