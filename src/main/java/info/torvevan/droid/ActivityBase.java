package info.torvevan.droid;

import android.app.Activity;

/**
 * Base of the app's older screens (SpeedometrActivity).
 */
public class ActivityBase extends Activity {
}
