/*
 * Reacts to the show-icon checkbox. Turning it on tells LogObserverService at once, while turning
 * it off only opens the activity's bar-icon dialog.
 */
package com.hi.applock.setting;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.hi.applock.LogObserverService;

/**
* 切换服务通知栏图标显示
*/
final class ServiceNotifiToggleListener implements OnPreferenceClickListener {

	// outer class instance
	final ServiceNotifiSettingActivity activity;
	
	ServiceNotifiToggleListener(ServiceNotifiSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		CheckBoxPreference pref = (CheckBoxPreference) preference;
		boolean show = pref.isChecked();
		if (show) {
			// Reached only when the box is now ticked, so show is always true in this call.
			LogObserverService.setShowNotificationIcon(activity, show, -1);
		} else {
			// dialog
			activity.showBarIconDialog();
		}
		return true;
	}

}
