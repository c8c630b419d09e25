/*
 * Gates enabling switch lock on a key. Ticking the main box without a key or share shows a
 * purchase prompt, unticks it and stores false under "enable_switch_lock". With a key or share,
 * the activity's alert is shown and its switch states are refreshed. Unticking does nothing here.
 */
package com.hi.applock.setting;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceManager;

import com.hi.applock.license.LicenseChecker;
import com.hi.applock.support.AppUtils;

/**
* 设置监听
*/
final class SwitchLockMainListener implements OnPreferenceClickListener {

	// outer class instance
	final SwitchLockSettingActivity activity;
	
	SwitchLockMainListener(SwitchLockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean preference_enable = activity.enablePref.isChecked();
		if (preference_enable) {
			if (!activity.hasKey && !activity.hasShared) {
				// start to show premium dialog
				if (LicenseChecker.getAccountStatus(activity) == 2) {
					LicenseChecker.showBulkBuyAlert(activity);
					activity.enablePref.setChecked(false);
					PreferenceManager.getDefaultSharedPreferences(activity)
							.edit()
							.putBoolean("enable_switch_lock", false)
							.commit();
				} else {
					AppUtils.showPremiumFeatureDialog(activity, 8);
					activity.enablePref.setChecked(false);
					PreferenceManager.getDefaultSharedPreferences(activity)
							.edit()
							.putBoolean("enable_switch_lock", false)
							.commit();
				}
			} else {
				// The alert is shown first and the refresh follows; both are calls on the
				// activity.
				activity.showLockSwitchAlert();
				activity.refreshSwitchStates();
			}
		}
		return true;
	}

}
