/*
 * On the confirm button, it calls the activity's static openPasswordQuestion with that activity
 * and then dismisses the dialog it was given.
 */
package com.hi.applock.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.hi.applock.dialog.CustomAlertDialog;

/**
* 确定清除安全问题
*/
final class MainLockMoreConfirmListener implements OnClickListener {

	private final CustomAlertDialog dialog;
	
	// outer class instance
	final MainLockMoreSettingActivity activity;
	
	MainLockMoreConfirmListener(MainLockMoreSettingActivity activity, CustomAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Runs before dismiss, so the dialog is still showing while openPasswordQuestion does its
		// work.
		MainLockMoreSettingActivity.openPasswordQuestion(activity);
		dialog.dismiss();
	}

}
