/*
 * Stores the sync checkbox under "key_sync_is_enable" in LockPreferences, then sets Android's
 * master auto-sync to the same value.
 */
package com.hi.applock.setting;

import android.content.ContentResolver;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.hi.applock.prefs.LockPreferences;

/**
* 开启或关闭Sync配置
*/
final class SwitchLockSyncListener implements OnPreferenceClickListener {

	final SwitchLockSettingActivity activity;
	
	SwitchLockSyncListener(SwitchLockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		CheckBoxPreference pref = (CheckBoxPreference) preference;
		LockPreferences
				.getPreferences(activity)
				.edit()
				.putBoolean("key_sync_is_enable",
						pref.isChecked()).commit();
		// setMasterSyncAutomatically changes auto-sync for every account on the device, not just
		// this app's; it runs after the commit.
		ContentResolver.setMasterSyncAutomatically(pref.isChecked());
		return true;
	}

}
