/*
 * Routes a preference click to AntiTheftSettingActivity.showIntroDialog with the fixed argument 1.
 * Returning true tells the preference framework that the click is handled.
 */
package com.hi.applock.setting;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
* 定位手机的介绍
*/
final class AntiTheftLocationIntroListener implements OnPreferenceClickListener {

	// outer class instance
	final AntiTheftSettingActivity activity;
	
	AntiTheftLocationIntroListener(AntiTheftSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.showIntroDialog(1);
		return true;
	}

}
