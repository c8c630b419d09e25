/*
 * Handles four kinds of broadcast for an ActivityStartupHandler, reading and changing its fields.
 * A passed broadcast gives a package a timed pass that a LockTimeoutTask removes later, or sets a
 * pass-once flag. A relock broadcast blocks with the sent profile options, and unlocking the
 * device may request the last lock again. Screen-off or a home broadcast may lock the home screen.
 * The checks are separate ifs, but each one matches a different action, so a single broadcast
 * takes one branch.
 */
package com.hi.applock;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.hi.applock.lock.PatternLockActivity;
import com.hi.applock.lock.ThemeTypeNumLockActivity;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.prefs.SettingsSnapshot;

final class LockEventReceiver extends BroadcastReceiver {
	final ActivityStartupHandler owner;
	
	LockEventReceiver(ActivityStartupHandler activityStartupHandler){
		owner = activityStartupHandler;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.topfunapp.applock.passed")) {
			// Received broadcast that some package has been temporary unlocked
			// Let's add it to the list together with timeout for specified app
			LogObserverService.pausedPackages.clear();

			String packageName = intent
					.getStringExtra("com.topfunapp.applock.extra.package");
			// relockTimeout is in minutes, so a value of 5 posts the expiry 5 * 1000 * 60 = 300000
			// ms later. Zero, and negative values other than -11, give no timed pass.
			int lockTimeout = LockPreferences.getInstance(owner.context)
					.getSettings().relockTimeout;
			if (lockTimeout > 0) { // Create special timeout event only if
									// timeout is > 0
				if (owner.tempAllowedPkgs.containsKey(packageName)) {
					String msg = "RelockTimeout>0; Extending timeout for: "
							+ packageName;
					// An existing pass for the package is cancelled first, so only the newest
					// timer runs and the pass is extended rather than doubled.
					owner.handler.removeCallbacks((Runnable) owner.tempAllowedPkgs.get(packageName));
				}

				LockTimeoutTask task = new LockTimeoutTask(owner, packageName);
				// The task is stored under the package so a later pass can find and cancel it; the
				// task itself removes this entry when it runs.
				owner.tempAllowedPkgs.put(packageName, task);
				owner.handler.postDelayed(task, (lockTimeout * 1000 * 60));
				
				owner.enableAutoLockCheck();
				
			} else if (lockTimeout == -11) {
				// With -11, a pass for any package other than this app is recorded both in memory
				// and in the default shared preferences.
				if (!TextUtils.equals(packageName, "com.hi.applock")) {
					ActivityStartupHandler.isPassedOnce = true;
					PreferenceManager.getDefaultSharedPreferences(owner.context).edit()
							.putBoolean("pref_ispass_once", true).commit();
				}
			}
			
			// The last passed package is remembered whatever the timeout setting is.
			owner.lastPkg = packageName;
			String msg = "BroadcastReceiver, last pkg: " + owner.lastPkg;
		}
		
		if (action.equals("com.topfunapp.applock.relock")) {
			String packageName = intent
					.getStringExtra("com.topfunapp.applock.extra.package");
			int profileId = intent.getIntExtra(
					"profile_type_id", 0);
			boolean isExtraProfile = intent
					.getBooleanExtra(
							"profile_type_extur",
							false);
			boolean isLockView = intent.getBooleanExtra(
					"profile_type_lockview", false);
			boolean isHomeLock = intent.getBooleanExtra("is_home_lock", false);
			Bundle hiIntentBundle = intent
					.getBundleExtra("extra_bundle_data");
			// Missing extras default to 0 or false, and the bundle is null if the sender added
			// none.
			ActivityStartupHandler.blockActivity(owner.context, profileId, isExtraProfile,
					isLockView, packageName, "", false, isHomeLock, -1,
					hiIntentBundle);
		}
		
		if(action.equals(Intent.ACTION_USER_PRESENT)){
			// Unlocking the device clears the last passed package.
			owner.lastPkg = "";
			
			SettingsSnapshot settings = LockPreferences.getInstance(owner.context).getSettings();
			if(settings != null &&  settings.serviceEnabled) {
				if(settings.relockScreenOffPolicy || settings.relockTimeout == -11){
					// lastStartupInfo is read as package, class and source at indices 0, 1 and 2,
					// so when it is not empty it must hold all three.
					if (owner.lastStartupInfo.size() > 0) {
						//如果最上一个Activity不是PinActivity
						ActivityManager am = (ActivityManager) owner.context.getSystemService(Context.ACTIVITY_SERVICE);
				    	// Only the top task is queried; if one of the lock screens is already on
				    	// top, no second lock request is made.
				    	String cn_top =am.getRunningTasks(1).get(0).topActivity.getClassName();//获取最顶层Activity
														
						if(!cn_top.equals(PinActivity.class.getName()) && !cn_top.equals(PatternLockActivity.class.getName()) && !cn_top.equals(ThemeTypeNumLockActivity.class.getName())){
							owner.onLockRequested((String) owner.lastStartupInfo.get(0), (String) owner.lastStartupInfo.get(1), (String) owner.lastStartupInfo.get(2));
						}
					}
				}
			}
		}
		
		if (action.equals(Intent.ACTION_SCREEN_OFF)
				|| action.equals("com.hi.applock.homeself")) {
			boolean lock = SettingsManager.getInstance(owner.context)
					.isHomeLockEnabled();
			int type = owner.getTaskerLockType(4);
			// getTaskerLockType(4) takes priority: 1 always locks, 0 follows the home-lock
			// setting, and any other value never locks. No lock is shown during a call.
			if ((type == 0 && lock) || type == 1) {
				if (!CallStateListener.inCall)
					ActivityStartupHandler.blockActivity(owner.context, 0, false, false,
							"com.hi.applock", "", false, true, -1,
							new Bundle());
			}
		}
	}
}
