/*
 * Logs an analytics event each time the enable-lock-screen checkbox preference is clicked; it
 * changes no setting itself.
 */
package com.hi.applock.setting;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.flurry.android.FlurryAgent;

/**
* 记录开启锁屏选项的点击
*/
final class HomeLockClickListener implements OnPreferenceClickListener {

	// outer class instance
	final HomeLockSettingActivity activity;
	
	HomeLockClickListener(HomeLockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		FlurryAgent.logEvent("pref_click_enable_lock_screen");
		((CheckBoxPreference) preference).isChecked();
		// Returning true marks the click as handled by this listener.
		return true;
	}

}
