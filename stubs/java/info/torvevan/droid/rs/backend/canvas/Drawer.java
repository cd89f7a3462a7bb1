package info.torvevan.droid.rs.backend.canvas;

/**
 * Stand-in for the map engine's canvas Drawer type; the stand-in renderer draws nothing.
 */
public interface Drawer {
}
