/*
 * Routes a preference click to AntiTheftSettingActivity.showIntroDialog with the fixed argument 3,
 * and returns true so the framework treats the click as handled.
 */
package com.hi.applock.setting;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
* 手机响铃的介绍
*/
final class AntiTheftRingIntroListener implements OnPreferenceClickListener {

	// outer class instance
	final AntiTheftSettingActivity activity;
	
	AntiTheftRingIntroListener(AntiTheftSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.showIntroDialog(3);
		return true;
	}

}
