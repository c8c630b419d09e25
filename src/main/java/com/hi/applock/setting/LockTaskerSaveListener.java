/*
 * Stores the packages picked in the activity's task manager view as one semicolon-joined string
 * under "pref_lock_tasker_app_list" in LockPreferences. It tracks an event per package, then
 * closes the dialog.
 */
package com.hi.applock.setting;

import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.prefs.LockPreferences;
import com.hi.util.Tracker;

import java.util.List;

/**
* 保存服务任务显示的应用列表
*/
final class LockTaskerSaveListener implements OnClickListener {

	private final CustomAlertDialog dialog;
	
	// outer class instance
	final ServiceNotifiSettingActivity activity;
	
	LockTaskerSaveListener(ServiceNotifiSettingActivity activity, CustomAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		List<String> list = activity.taskManagerView.getSelectedPackages();
		// An empty selection is stored too, so unchecking every app clears the list.
		{
			SharedPreferences prefs = LockPreferences
					.getPreferences(activity);
			// Each name is followed by ";", so a selection of "a" and "b" becomes "a;b;" with a
			// trailing separator, and an empty selection becomes "".
			StringBuffer sb = new StringBuffer();
			for (String pkgName : list) {
				sb.append(pkgName).append(";");
				// One event goes out per selected package, before the list is saved.
				Tracker.trackEvent("AntiKill_ForeceStopPkg_CheckedPkg",
						pkgName);
			}
			String logMessage = "lock tasker app list:" + sb.toString();
			prefs.edit()
					.putString("pref_lock_tasker_app_list",
							sb.toString()).commit();
		}
		// Dismissed only after commit() returns, so the stored list is already written.
		dialog.dismiss();
	}

}
