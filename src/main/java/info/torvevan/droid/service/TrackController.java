package info.torvevan.droid.service;

/**
 * The track control of the mcd2 radar screen: the same one as TrackControl.
 */
public interface TrackController extends TrackControl {
}
