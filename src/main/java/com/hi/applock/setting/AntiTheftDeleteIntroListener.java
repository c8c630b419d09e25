/*
 * Routes a preference click to AntiTheftSettingActivity.showIntroDialog with the fixed argument 0.
 * Returning true tells the preference framework that the click is handled.
 */
package com.hi.applock.setting;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
* 删除数据的介绍
*/
final class AntiTheftDeleteIntroListener implements OnPreferenceClickListener {

	// outer class instance
	final AntiTheftSettingActivity activity;
	
	AntiTheftDeleteIntroListener(AntiTheftSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.showIntroDialog(0);
		return true;
	}

}
