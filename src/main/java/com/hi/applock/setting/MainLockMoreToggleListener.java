/*
 * A preference click picks one of two static actions of MainLockMoreSettingActivity, based on the
 * activity's questionSet flag read at that moment. The click is always reported as handled.
 */
package com.hi.applock.setting;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
* 已设置安全问题时清除，否则弹出设置对话框
*/
final class MainLockMoreToggleListener implements OnPreferenceClickListener {

	// outer class instance
	final MainLockMoreSettingActivity activity;
	
	MainLockMoreToggleListener(MainLockMoreSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// True routes to openPasswordQuestion, false to showSetQuestionDialog.
		if (activity.questionSet) {
			MainLockMoreSettingActivity.openPasswordQuestion(activity);
		} else {
			MainLockMoreSettingActivity.showSetQuestionDialog(activity);
		}
		return true;
	}

}
