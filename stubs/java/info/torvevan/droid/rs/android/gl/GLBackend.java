package info.torvevan.droid.rs.android.gl;

import info.torvevan.droid.rs.backend.GL;

/**
 * Stand-in for the map engine's Android GL backend; the stand-in renderer makes no GL calls.
 */
public class GLBackend implements GL {
}
