/*
 * Keeps three premium checkboxes on the activity in step with shared-preference writes. It reacts
 * only to the keys "fake_error", "hidden" and "randomKeyboard" and ignores every other key.
 */
package com.hi.applock.setting;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;

/**
* 高级特性开关的配置变化时，同步更新对应的复选框
*/
final class PremiumPrefChangeListener implements
		OnSharedPreferenceChangeListener {

	// outer class instance
	final PremiumSettingActivity activity;

	PremiumPrefChangeListener(PremiumSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String s) {
		// For "fake_error", and likewise "randomKeyboard", only a false value is mirrored. A true
		// value leaves the checkbox as it is, so these can be unticked from outside but never
		// ticked.
		if (s.equals("fake_error")) {
			boolean fakePref = sharedPreferences.getBoolean("fake_error", false);
			if (!fakePref) {
				activity.fakeErrorPref.setChecked(false);
			}
		}
		// "hidden" is mirrored both ways, so its box always ends up matching the stored value.
		if (s.equals("hidden")) {
			boolean hiddenPref = sharedPreferences.getBoolean("hidden", false);
			if (hiddenPref) {
				activity.hiddenPref.setChecked(true);
			} else {
				activity.hiddenPref.setChecked(false);
			}
		}
		if (s.equals("randomKeyboard")) {
			boolean keyBoardPref = sharedPreferences.getBoolean(
					"randomKeyboard", false);
			if (!keyBoardPref) {
				activity.randomKeyboardPref.setChecked(false);
			}
		}
	}

}
