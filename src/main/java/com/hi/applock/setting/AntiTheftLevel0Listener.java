package com.hi.applock.setting;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
* 设置Level为Level0
*/
final class AntiTheftLevel0Listener implements OnPreferenceClickListener {

	// outer class instance
	final AntiTheftSettingActivity activity;
	
	AntiTheftLevel0Listener(AntiTheftSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.showIntroDialog(0);
		return true;
	}

}
