/*
 * Holds no work of its own: start and stop wrap startService and stopService, and getState reads
 * the stored state, which is 1 when the key was never written.
 */
package com.hi.applock.vote;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.hi.applock.prefs.LockPreferences;

/**
 * Background service kept by MainActivity on systems below API 17 while its state is 1 (on), and
 * stopped otherwise.
 */
public class UnInstallService extends Service {

	public static int getState(Context context) {
		return LockPreferences.getPreferences(context).getInt("pref_uninstall_service_state", 1);
	}

	public static void start(Context context) {
		context.startService(new Intent(context, UnInstallService.class));
	}

	public static void stop(Context context) {
		context.stopService(new Intent(context, UnInstallService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after killing it.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Clients cannot bind; the service is only started.
		return null;
	}
}
