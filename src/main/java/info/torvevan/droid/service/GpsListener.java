package info.torvevan.droid.service;

/**
 * The callback of the mcd2 radar screen: the same one as GpsServiceCallback.
 */
public interface GpsListener extends GpsServiceCallback {
}
