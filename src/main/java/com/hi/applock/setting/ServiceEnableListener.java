/*
 * Keeps the notification icon on from the dialog. It re-ticks the activity's show-icon checkbox
 * and closes the dialog, without calling the service itself.
 */
package com.hi.applock.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.hi.applock.dialog.CustomAlertDialog;

/**
* 开启服务通知栏
*/
final class ServiceEnableListener implements OnClickListener {

	private final CustomAlertDialog dialog;
	
	// outer class instance
	final ServiceNotifiSettingActivity activity;
	
	ServiceEnableListener(ServiceNotifiSettingActivity activity, CustomAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.showIconPref.setChecked(true);
		dialog.dismiss();
	}

}
