package com.hi.applock.setting;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
* 设置Level为Level2
*/
final class AntiTheftLevel2Listener implements OnPreferenceClickListener {

	// outer class instance
	final AntiTheftSettingActivity activity;
	
	AntiTheftLevel2Listener(AntiTheftSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.showIntroDialog(2);
		return true;
	}

}
