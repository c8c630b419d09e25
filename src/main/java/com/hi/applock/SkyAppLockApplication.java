/*
 * Sets up process-wide state when the app starts. It keeps this instance for getAppContext, which
 * returns null until onCreate runs, and registers an SMS receiver at the highest priority that
 * only accepts broadcasts from holders of BROADCAST_SMS. It loads first-run data and stores in
 * logcat_support whether ServiceUtils finds activity start logs. It also initialises PatternUtils,
 * starts an update check, and enables Slog when a marker exists or the app is debuggable.
 */
package com.hi.applock;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;

import com.hi.applock.support.ServiceUtils;
import com.hi.applock.pattern.PatternUtils;
import com.hi.applock.sms.SMSReceiver;
import com.hi.applock.update.CheckUpdateService;
import com.hi.applock.util.AppStorage;
import com.hi.util.Slog;

public class SkyAppLockApplication extends Application {
	
	private static SkyAppLockApplication instance = null;
	
	public static synchronized Context getAppContext() {
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		
		IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		smsFilter.setPriority(Integer.MAX_VALUE);
		smsFilter.addCategory(Intent.CATEGORY_DEFAULT);
		SMSReceiver smsReceiver = new SMSReceiver();
		registerReceiver(smsReceiver, smsFilter, "android.permission.BROADCAST_SMS", null);
		
		AppStorage.loadFirstRun(this);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SkyAppLockApplication.this);
		if (ServiceUtils.hasStartActivityLog()) {
			prefs.edit().putBoolean("logcat_support", true).commit();
		} else {
			prefs.edit().putBoolean("logcat_support", false).commit();
		}
		
		PatternUtils.init(SkyAppLockApplication.this);
		
		CheckUpdateService.start(this, true, false, false, null);
		
		Slog.enableIfMarkerExists();
		
		// FLAG_DEBUGGABLE is set on debuggable builds, which turns Slog on even without the
		// marker.
		if ((this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			Slog.enabled = true;
		}
	}

}
