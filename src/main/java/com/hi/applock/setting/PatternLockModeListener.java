/*
 * Keeps the two lock-mode preferences exclusive from the pattern side, writing
 * PasswordSettingActivity's numberLock and patternLock fields directly.
 */
package com.hi.applock.setting;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
* 打开图案密码
*/
final class PatternLockModeListener implements OnPreferenceClickListener {

	// outer class instance
	final PasswordSettingActivity activity;

	PatternLockModeListener(PasswordSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.numberLock.setChecked(false);
		// Runs after the click's own toggle, so tapping the already ticked mode leaves it ticked.
		activity.patternLock.setChecked(true);
		return true;
	}

}
