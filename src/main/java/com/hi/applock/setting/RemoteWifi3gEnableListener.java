/*
 * Applies the same gate to the enable-Wi-Fi/3G box. Ticking it without a key or share shows a
 * purchase prompt, reverts the box and stores false under "remote_control_enable_wifi_3g". All
 * other clicks only return true, unlike the main switch, which also writes to WorldReadablePrefs.
 */
package com.hi.applock.setting;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceManager;

import com.hi.applock.license.LicenseChecker;
import com.hi.applock.support.AppUtils;

/**
* 设置点击监听
*/
final class RemoteWifi3gEnableListener implements OnPreferenceClickListener {

	// outer class instance
	final RemoteControlSettingActivity activity;
	
	RemoteWifi3gEnableListener(RemoteControlSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean enable_disable = activity.enableWifi3gPref.isChecked();
		if (enable_disable) {
			if (!activity.hasKey && !activity.hasShared) {
				// start to show premium dialog
				if (LicenseChecker.getAccountStatus(activity) == 2) {
					LicenseChecker.showBulkBuyAlert(activity);
					activity.enableWifi3gPref.setChecked(false);
					PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("remote_control_enable_wifi_3g", false).commit();
				} else {
					AppUtils.showPremiumFeatureDialog(activity, 7);
					// The box is reset before the write, so the screen shows it off before
					// commit() runs.
					activity.enableWifi3gPref.setChecked(false);
					PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("remote_control_enable_wifi_3g", false).commit();
				}
			}
		}
		return true;
	}

}
