package info.torvevan.droid.rs.backend;

/**
 * Stand-in for the map engine's GL interface; the stand-in renderer makes no GL calls.
 */
public interface GL {
}
