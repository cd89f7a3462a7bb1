package info.torvevan.droid;

/**
 * Styleable attribute sets of the app's views.
 */
public final class AttrIds {
    /** SpeedometrView: it reads no attribute of its own. */
    public static final int[] SPEEDOMETR_VIEW = {};
}
