package com.hi.applock.setting;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
* 打开数字密码
*/
final class PasswordModeOnListener implements OnPreferenceClickListener {

	// outer class instance
	final PasswordSettingActivity activity;

	PasswordModeOnListener(PasswordSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.numberLock.setChecked(true);
		activity.patternLock.setChecked(false);
		return true;
	}

}
