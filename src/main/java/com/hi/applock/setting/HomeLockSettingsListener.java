/*
 * A preference click opens the system security settings only when the activity reports a secure
 * keyguard; otherwise nothing happens. Any exception is swallowed, so the click always returns
 * true.
 */
package com.hi.applock.setting;

import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.provider.Settings;

/**
* 设置监听实现
*/
final class HomeLockSettingsListener implements OnPreferenceClickListener {

	// outer class instance
	final HomeLockSettingActivity activity;
	
	HomeLockSettingsListener(HomeLockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {
			// keyguardSecure is read from the activity at click time, so it reflects whatever
			// value the activity last set.
			if (activity.keyguardSecure) {
				Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
				activity.startActivity(intent);
			}
			String logMessage = "system home lock is "
					+ (activity.keyguardSecure);
		} catch (Exception e) {
		}
		return true;
	}

}
