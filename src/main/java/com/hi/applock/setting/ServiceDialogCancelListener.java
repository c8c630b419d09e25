/*
 * Cancel button of the notification-bar dialog: it closes the dialog given at construction and
 * leaves the icon setting and the service untouched.
 */
package com.hi.applock.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.hi.applock.dialog.CustomAlertDialog;

/**
* 取消按钮点击监听
*/
final class ServiceDialogCancelListener implements OnClickListener {

	/**
	 * Fixed at construction; each click dismisses this dialog.
	 */
	private final CustomAlertDialog dialog;
	
	// outer class instance
	final ServiceNotifiSettingActivity activity;
	
	ServiceDialogCancelListener(ServiceNotifiSettingActivity activity, CustomAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
