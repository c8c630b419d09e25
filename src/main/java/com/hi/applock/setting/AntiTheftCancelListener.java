/*
 * Dismisses the anti-theft dialog it was built with when its cancel button is clicked, and writes
 * no preference, so any number typed into it is dropped.
 */
package com.hi.applock.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.hi.applock.dialog.CustomAlertDialog;

/**
* 取消安全号码的保存
*/
final class AntiTheftCancelListener implements OnClickListener {

	/**
	 * The dialog whose button this listener serves; it is fixed at construction.
	 */
	private final CustomAlertDialog dialog;
	
	// outer class instance
	final AntiTheftSettingActivity activity;
	
	AntiTheftCancelListener(AntiTheftSettingActivity activity, CustomAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
