/*
 * Starts the ChooseLockPattern screen when its preference is clicked, using the password settings
 * activity as context, and returns true.
 */
package com.hi.applock.setting;

import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.hi.applock.pattern.ChooseLockPattern;

/**
* 打开图案设置
*/
final class PatternLaunchListener implements OnPreferenceClickListener {

	// outer class instance
	final PasswordSettingActivity activity;

	PatternLaunchListener(PasswordSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// No extras are attached, so the started screen receives only an explicit component.
		Intent lockStyleIntent = new Intent(activity, ChooseLockPattern.class);
		activity.startActivity(lockStyleIntent);
		return true;
	}

}
