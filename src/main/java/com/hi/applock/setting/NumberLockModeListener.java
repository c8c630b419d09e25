/*
 * Keeps the two lock-mode preferences exclusive from the number side, writing
 * PasswordSettingActivity's numberLock and patternLock fields directly.
 */
package com.hi.applock.setting;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
* 打开数字密码
*/
final class NumberLockModeListener implements OnPreferenceClickListener {

	// outer class instance
	final PasswordSettingActivity activity;

	NumberLockModeListener(PasswordSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Runs after the click's own toggle, so tapping the already ticked mode leaves it ticked.
		activity.numberLock.setChecked(true);
		activity.patternLock.setChecked(false);
		return true;
	}

}
