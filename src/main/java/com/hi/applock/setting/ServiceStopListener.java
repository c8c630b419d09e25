/*
 * Confirms hiding the notification icon: it tells LogObserverService to stop showing it, passing
 * false and -1, then closes the dialog it was built with.
 */
package com.hi.applock.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.hi.applock.LogObserverService;
import com.hi.applock.dialog.CustomAlertDialog;

/**
* 关闭按钮点击监听
*/
final class ServiceStopListener implements OnClickListener {

	private final CustomAlertDialog dialog;
	
	// outer class instance
	final ServiceNotifiSettingActivity activity;
	
	ServiceStopListener(ServiceNotifiSettingActivity activity, CustomAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The service call comes first, so the change is requested before the dialog disappears.
		LogObserverService.setShowNotificationIcon(activity, false, -1);
		dialog.dismiss();
	}

}
