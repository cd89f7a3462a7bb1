package info.torvevan.mcd2.android.host;

/**
 * Stand-in for the Android host of the mcd2 map engine (the engine is a renderer that can't be
 * had).
 */
public class AndroidHost {
}
