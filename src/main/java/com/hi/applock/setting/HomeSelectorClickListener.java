/*
 * Forwards a preference click to HomeLockSettingActivity.showHomeSelectorDialog and reports it
 * handled by returning true.
 */
package com.hi.applock.setting;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
* 选择桌面应用
*/
final class HomeSelectorClickListener implements OnPreferenceClickListener {

	// outer class instance
	final HomeLockSettingActivity activity;

	HomeSelectorClickListener(HomeLockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.showHomeSelectorDialog();
		return true;
	}

}
