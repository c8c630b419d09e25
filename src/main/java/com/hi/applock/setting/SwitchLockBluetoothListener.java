/*
 * Mirrors the Bluetooth checkbox into LockPreferences under "key_bluetooth_is_enable", then
 * applies the same value through SwitchLockUtil.
 */
package com.hi.applock.setting;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.switchlock.SwitchLockUtil;

/**
* 开启或关闭蓝牙配置
*/
final class SwitchLockBluetoothListener implements OnPreferenceClickListener {

	final SwitchLockSettingActivity activity;
	
	SwitchLockBluetoothListener(SwitchLockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		CheckBoxPreference pref = (CheckBoxPreference) preference;
		// The setting is committed before Bluetooth is switched, so the stored value is written
		// even if the switch call then throws.
		LockPreferences
				.getPreferences(activity)
				.edit()
				.putBoolean("key_bluetooth_is_enable",
						pref.isChecked()).commit();
		SwitchLockUtil.setBluetoothEnabled(pref.isChecked());
		return true;
	}

}
