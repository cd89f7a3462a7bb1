/*
 * run returns at once, so posting it would have no effect.
 */
package info.torvevan.droid;

/**
 * The Runnable ScPrefActivity keeps beside its Handler; nothing posts it, so it has nothing to do.
 */
public class ScPrefRunnable implements Runnable {
	final ScPrefActivity activity;

	public ScPrefRunnable(ScPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
	}
}
