/*
 * Opens the activity's task manager dialog on a preference click and returns true so the click
 * counts as handled.
 */
package com.hi.applock.setting;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
* 设置服务通知栏显示的信息
*/
final class ServiceNotifiPickListener implements OnPreferenceClickListener {

	// outer class instance
	final ServiceNotifiSettingActivity activity;
	
	ServiceNotifiPickListener(ServiceNotifiSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.showTaskManagerDialog();
		return true;
	}

}
