package com.hi.applock.setting;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
* 设置Level为Level1
*/
final class AntiTheftLevel1Listener implements OnPreferenceClickListener {

	// outer class instance
	final AntiTheftSettingActivity activity;
	
	AntiTheftLevel1Listener(AntiTheftSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.showIntroDialog(1);
		return true;
	}

}
