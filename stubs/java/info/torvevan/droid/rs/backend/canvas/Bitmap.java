package info.torvevan.droid.rs.backend.canvas;

/**
 * Stand-in for the map engine's canvas Bitmap type; the stand-in renderer draws nothing.
 */
public interface Bitmap {
}
