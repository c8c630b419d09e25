/*
 * Reacts to preference changes made on the settings screen for three keys, each checked
 * independently; other keys pass through with no effect. Toggling "service_enabled" starts
 * LogObserverService or sends it a no-restart intent, then broadcasts a service-change action.
 * Toggling "auto_check_update" schedules or cancels a daily alarm for CheckUpdateService. Toggling
 * "device_admin" asks the system to grant device-admin rights or removes them.
 */
package com.hi.applock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;

import com.flurry.android.FlurryAgent;
import com.hi.applock.update.CheckUpdateService;
import com.hi.util.Tracker;

final class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	final SettingsActivity activity;

	PrefChangeListener(SettingsActivity settingsActivity) {
		activity = settingsActivity;
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (key.equals("service_enabled")) {
			if (prefs.getBoolean(key, false)) {
				FlurryAgent.logEvent("pref_startService");
				Tracker.trackEvent("Pref", "click_start_service");
				LogObserverService.start(activity);
			} else {
				FlurryAgent.logEvent("pref_stopService");
				Tracker.trackEvent("Pref", "click_stop_service");
				LogObserverService.sendNoRestartIntent(activity);
			}
			// The broadcast is sent for both on and off, so receivers must read the new state
			// themselves.
			Intent intent = new Intent("android.intent.SERVICE_CHANGE");
			activity.sendBroadcast(intent);
		}
		if (key.equals("auto_check_update")){
		    // A missing key counts as enabled, the same default SettingsManager.isAutoCheckUpdate
		    // uses.
		    boolean checkUpdate =prefs.getBoolean(key, true);  
		    Intent intent_updeate=new Intent("com.hi.applock.ACTION_CHECK_UPDATE");
		    intent_updeate.setClass(activity, CheckUpdateService.class);
            AlarmManager am = (AlarmManager)activity.getSystemService(Service.ALARM_SERVICE);
            if (!checkUpdate) {
                // cancel the pending update alarm
                PendingIntent pi = PendingIntent.getService(activity, 0, intent_updeate,
                        PendingIntent.FLAG_NO_CREATE);
                // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so there is
                // nothing to cancel. Intent matching ignores extras, so this lookup finds the one
                // created below with "force" and "use_cache".
                if (pi != null) {
                    am.cancel(pi);
                }
            } else {
                intent_updeate.putExtra("force", false);
                intent_updeate.putExtra("use_cache", false);
                // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent, so the extras set just
                // above are the ones delivered.
                PendingIntent pi = PendingIntent.getService(activity, 0, intent_updeate,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                // The first run is 24*60*60*1000 = 86,400,000 ms from now, then roughly once a
                // day. RTC alarms do not wake a sleeping device, so a run can be delayed until it
                // wakes.
                am.setInexactRepeating(
                        AlarmManager.RTC,
                        System.currentTimeMillis() + 24 * 60 * 60 * 1000,
                        AlarmManager.INTERVAL_DAY, pi
                );
            }
		}
		if (key.equals("device_admin")) {
			// Both exceptions below are caught, so the listener always returns normally; only a
			// SecurityException is reported to Flurry.
			try {
				if (prefs.getBoolean(key, false)) {
					Tracker.trackEvent("Pref", "click_enable_device_admin");
					FlurryAgent.logEvent("pref_enable_device_admin");
					Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
					intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, activity.adminComponent);
					intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
							activity.getString(R.string.add_admin_extra_app_text));
					// The user's answer to the system dialog comes back to SettingsActivity under
					// request code 1.
					activity.startActivityForResult(intent, 1);
				} else {
					Tracker.trackEvent("Pref", "click_disable_device_admin");
					FlurryAgent.logEvent("pref_disable_device_admin");
					// Uses the DevicePolicyManager and admin component held by the owning
					// activity.
					activity.devicePolicyManager.removeActiveAdmin(activity.adminComponent);
				}
			} catch (SecurityException e) {
			    FlurryAgent.logEvent("Exception_security");
			} catch (ActivityNotFoundException e){
			   
			}
		}
	}
}
