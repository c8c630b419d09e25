/*
 * Routes a preference click to AntiTheftSettingActivity.showIntroDialog with the fixed argument 2,
 * and returns true so the framework treats the click as handled.
 */
package com.hi.applock.setting;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
* 锁定手机的介绍
*/
final class AntiTheftLockIntroListener implements OnPreferenceClickListener {

	// outer class instance
	final AntiTheftSettingActivity activity;
	
	AntiTheftLockIntroListener(AntiTheftSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.showIntroDialog(2);
		return true;
	}

}
