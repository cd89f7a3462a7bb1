/*
 * One call flips track recording on or off; GpsService implements it.
 */
package info.torvevan.droid.service;

/**
 * Starts or stops recording the driven track.
 */
public interface TrackControl {
	void toggle();
}
