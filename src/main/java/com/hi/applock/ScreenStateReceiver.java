/*
 * Handles three broadcasts for the service. An unlock-passed event updates currentPackage and the
 * main-unlock flag. Screen off removes the queued poll and may reset every pass, and screen on
 * restarts polling at once.
 */
package com.hi.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.prefs.SettingsSnapshot;
import com.hi.applock.util.AppStorage;

/**
 * Follows unlocks and the screen for LogObserverService. Polling stops while the screen is off.
 */
final class ScreenStateReceiver extends BroadcastReceiver {
	final LogObserverService service;

	ScreenStateReceiver(LogObserverService logObserverService) {
		service = logObserverService;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.topfunapp.applock.passed".equals(action)) {
			String packageName = intent.getStringExtra("com.topfunapp.applock.extra.package");
			if (packageName != null) {
				// The unlocked app is the one in front, so coming back to it is no change.
				service.currentPackage = packageName;
				if (packageName.equals(context.getPackageName())) {
					// Only an unlock of this app itself marks the main page unlocked.
					AppStorage.mainUnlocked = true;
				}
			}
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			// Skipped while the service has no handler.
			if (service.handler != null) {
				service.handler.removeCallbacks(service.pollRunnable);
			}
			SettingsSnapshot settings = LockPreferences.getInstance(context).getSettings();
			// "Relock instantly" and "until screen off" end every pass here.
			if (settings.relockScreenOffPolicy || settings.relockTimeout == -11) {
				// The pass is cleared both in memory and in the default preferences, so code that
				// reads the stored value also sees it reset.
				ActivityStartupHandler.isPassedOnce = false;
				PreferenceManager.getDefaultSharedPreferences(context).edit()
						.putBoolean("pref_ispass_once", false).commit();
				service.lockChecker.tempAllowedPkgs.clear();
				AppStorage.mainUnlocked = false;
			}
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			if (service.handler != null) {
				service.handler.removeCallbacks(service.pollRunnable);
				// Removing first keeps a single poll queued, and post runs it without waiting an
				// interval.
				service.handler.post(service.pollRunnable);
			}
		}
	}
}
