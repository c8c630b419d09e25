/*
 * Applies the mobile-data checkbox: it stores the box's state through
 * SwitchLockUtil.saveGprsState, then sets mobile data to match, and returns true.
 */
package com.hi.applock.setting;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.hi.applock.switchlock.SwitchLockUtil;

/**
* 开启或关闭移动网络配置
*/
final class SwitchLockNetworkListener implements OnPreferenceClickListener {

	// outer class instance
	final SwitchLockSettingActivity activity;
	
	SwitchLockNetworkListener(SwitchLockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		CheckBoxPreference networkPref = (CheckBoxPreference) preference;
		// Saving comes before the change, so the stored state exists even if setting mobile data
		// then throws.
		SwitchLockUtil.saveGprsState(activity, networkPref.isChecked());
		SwitchLockUtil.setMobileDataEnabled(activity, networkPref.isChecked());
		return true;
	}

}
