/*
 * Turns the Wi-Fi checkbox's state after the click into both a stored setting and a live Wi-Fi
 * change through SwitchLockUtil, with the activity as the context.
 */
package com.hi.applock.setting;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.hi.applock.switchlock.SwitchLockUtil;

/**
* 开启或关闭Wifi配置
*/
final class SwitchLockWifiListener implements OnPreferenceClickListener {

	// outer class instance
	final SwitchLockSettingActivity activity;
	
	SwitchLockWifiListener(SwitchLockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		CheckBoxPreference pref = (CheckBoxPreference) preference;
		// The state is saved before it is applied, so the saved value is written even if
		// setWifiEnabled then throws.
		SwitchLockUtil.saveWifiState(activity, pref.isChecked());
		SwitchLockUtil.setWifiEnabled(activity, pref.isChecked());
		return true;
	}

}
