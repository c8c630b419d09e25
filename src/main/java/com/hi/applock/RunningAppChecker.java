/*
 * Each run reads the running package name and compares it with the service's currentPackage,
 * moving the old value to previousPackage on a change. It then posts the service's pollRunnable
 * again after pollIntervalMs, even when the name was null.
 */
package com.hi.applock;

import android.app.ActivityManager;

import com.hi.applock.support.AppUtils;

/**
 * Polls the running app (API 20 and above) and asks for a lock when another app comes to the
 * front, when this app asked to lock its main page, or when a lock screen was left unpassed.
 */
final class RunningAppChecker implements Runnable {
	final LogObserverService service;
	private final ActivityManager activityManager;

	RunningAppChecker(LogObserverService logObserverService, ActivityManager am) {
		service = logObserverService;
		activityManager = am;
	}

	@Override
	public final void run() {
		String pkg = AppUtils.getRunningPackageName(activityManager);
		if (pkg != null && !service.isSystemPackage(pkg)) {
			// This branch leaves previousPackage as it was and names MainActivity as the class to
			// lock.
			if (service.lockSelfFlag && pkg.equals(service.getPackageName())) {
				service.clearLockSelfFlag(false);
				service.currentPackage = pkg;
				service.lockChecker.onLockRequested(pkg, MainActivity.class.getName(), "");
			} else if (LogObserverService.pausedPackages.remove(pkg) != null
					|| !pkg.equals(service.currentPackage)) {
				// Reached when a paused entry was removed, which consumes it, or when the package
				// changed; a paused package is therefore checked once more even while it is still
				// current.
				service.previousPackage = service.currentPackage;
				service.currentPackage = pkg;
				if (!service.isOwnApp(pkg, service.previousPackage)) {
					service.lockChecker.onLockRequested(pkg, "", "");
				}
			}
		}
		// The service's current checker goes on, so a newer one replaces this one.
		service.handler.postDelayed(service.pollRunnable, LogObserverService.pollIntervalMs);
	}
}
