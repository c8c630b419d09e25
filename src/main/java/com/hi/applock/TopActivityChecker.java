/*
 * Each run reads the top activity of the most recent task, updates the service's package pair on a
 * change, and posts pollRunnable again after pollIntervalMs.
 */
package com.hi.applock;

import android.app.ActivityManager;
import android.content.ComponentName;

/**
 * Polls the top task (API 19 and below) and asks for a lock when another app comes to the front.
 * Within settings every new screen is handed on, for the checks on its sub-screens.
 */
final class TopActivityChecker implements Runnable {
	final LogObserverService service;
	private final ActivityManager activityManager;
	/**
	 * Class of the previous poll's top activity, whatever its package.
	 */
	private String lastClassName = "";

	TopActivityChecker(LogObserverService logObserverService, ActivityManager am) {
		service = logObserverService;
		activityManager = am;
	}

	@Override
	public final void run() {
		// Assumes that at least one task is running.
		ComponentName top = activityManager.getRunningTasks(1).get(0).topActivity;
		String pkg = top.getPackageName();
		String cls = top.getClassName();
		// Moving from one settings screen to another counts once: the next poll sees the same
		// class and no longer hands it on.
		boolean settingsScreen = pkg.equals("com.android.settings") && !cls.equals(lastClassName);
		lastClassName = cls;
		if ((!pkg.equals(service.currentPackage) || settingsScreen) && !service.isSystemPackage(pkg)) {
			service.previousPackage = service.currentPackage;
			service.currentPackage = pkg;
			if (!service.isOwnApp(pkg, service.previousPackage)) {
				service.lockChecker.onLockRequested(pkg, cls, "");
			}
		}
		// The service's current checker goes on, so a newer one replaces this one.
		service.handler.postDelayed(service.pollRunnable, LogObserverService.pollIntervalMs);
	}
}
