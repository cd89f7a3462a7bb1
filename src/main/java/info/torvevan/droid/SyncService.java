/*
 * Creates one SyncAdapter for the whole process, on the application context and under a class
 * lock, and returns its binder to every bind.
 */
package info.torvevan.droid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the system the auto download sync adapter (res/xml/syncadapter.xml).
 */
public class SyncService extends Service {

	private static SyncAdapter syncAdapter;

	@Override
	public void onCreate() {
		super.onCreate();
		synchronized (SyncService.class) {
			if (syncAdapter == null) {
				syncAdapter = new SyncAdapter(getApplicationContext());
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return syncAdapter.getSyncAdapterBinder();
	}
}
