/*
 * Notification settings screen that keeps the notification shown through LogObserverService in
 * step with the stored preferences. The activity registers itself as a shared-preference listener
 * in onCreate and unregisters in onDestroy. While registered, a change to notification_design or
 * notification_click_enable hides and re-shows the notification. Two further entries get their own
 * click listeners, and two helper methods build the task-manager and bar-icon dialogs.
 */
package com.hi.applock.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.applock.LogObserverService;
import com.hi.applock.R;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.ui.TaskAppManagerView;
import com.hi.util.Tracker;

public class ServiceNotifiSettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	CheckBoxPreference showIconPref;
	/**
	 * Replaced each time showTaskManagerDialog runs, so it holds the view of the most recent
	 * dialog.
	 */
	TaskAppManagerView taskManagerView;
	
	protected final void showTaskManagerDialog() {
		final CustomAlertDialog taskManagerDialog = new CustomAlertDialog(ServiceNotifiSettingActivity.this);
		taskManagerDialog.setCustomTitle(R.string.lock_task_manager_title);
		taskManagerView = new TaskAppManagerView(ServiceNotifiSettingActivity.this);
		taskManagerDialog.setCustomView(taskManagerView);
		// OK goes to LockTaskerSaveListener and Cancel to ServiceDialogCancelListener; both are
		// given this activity and the dialog.
		taskManagerDialog.setOkButton(R.string.confirm,
				new LockTaskerSaveListener(this, taskManagerDialog));
		taskManagerDialog.setCancelButton(R.string.cancel,
				new ServiceDialogCancelListener(this, taskManagerDialog));
		taskManagerDialog.show();
	}
	
	protected final void showBarIconDialog() {
		final CustomAlertDialog barIconDialog = new CustomAlertDialog(ServiceNotifiSettingActivity.this);
		barIconDialog.setCustomTitle(R.string.showbar_icon_dialog_title);
		barIconDialog.setMessage(R.string.showbar_icon_dialog_msg);
		// Yes is wired to ServiceStopListener and No to ServiceEnableListener.
		barIconDialog.setOkButton(R.string.yes,
				new ServiceStopListener(this, barIconDialog));
		barIconDialog.setCancelButton(R.string.no,
				new ServiceEnableListener(this, barIconDialog));
		barIconDialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.service_notification);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		TextView title = (TextView) findViewById(android.R.id.title);
		if (title != null) {
			title.setText(R.string.notification_setting_title);
		}
		PreferenceManager.getDefaultSharedPreferences(
				ServiceNotifiSettingActivity.this)
				.registerOnSharedPreferenceChangeListener(
						ServiceNotifiSettingActivity.this);

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(ServiceNotifiSettingActivity.this);
		// The design is stored as a string and used as an index into notification_list, so "2"
		// shows notiDes[2]. A non-numeric or out-of-range value throws here.
		int design = Integer.parseInt(sp
				.getString("notification_design", "0"));
		String[] notiDes = getResources().getStringArray(
				R.array.notification_list);
		Preference desPreference = findPreference("notification_design");
		desPreference.setSummary(notiDes[design]);

		// On API 10 (Gingerbread MR1) and below, the notification_click_enable entry is taken off
		// the screen, so it cannot be changed from here there.
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
			Preference clickPreference = findPreference("notification_click_enable");
			getPreferenceScreen().removePreference(clickPreference);
		}
		
		PreferenceCategory category = (PreferenceCategory) findPreference("category_1");
		PreferenceCategory category2 = (PreferenceCategory) findPreference("category_2");
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			category.setLayoutResource(R.layout.preference_category_layout);
			category2.setLayoutResource(R.layout.preference_category_layout);
		}
		
		// Both keys must exist in service_notification, because the results are used without a
		// null check.
		showIconPref = (CheckBoxPreference) findPreference("show_notification_icon");
		showIconPref.setOnPreferenceClickListener(new ServiceNotifiToggleListener(this));
		Preference pickerPreference = findPreference("lock_task_manager");
		pickerPreference.setOnPreferenceClickListener(new ServiceNotifiPickListener(this));
	}
	
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Hiding with design -1 and then showing with the new design rebuilds the notification at
		// once. The summary comes from the same array, so a change to "1" shows notiDes[1].
		if (key.equals("notification_design")) {
			int design = Integer.parseInt(sharedPreferences.getString(key, "0"));
			LogObserverService.setShowNotificationIcon(ServiceNotifiSettingActivity.this,
					false, -1);
			LogObserverService.setShowNotificationIcon(ServiceNotifiSettingActivity.this,
					true, design);
			String[] notiDes = getResources().getStringArray(
					R.array.notification_list);
			Preference desPreference = findPreference(key);
			desPreference.setSummary(notiDes[design]);
		}
		if (key.equals("notification_click_enable")) {
			// The notification is rebuilt with the currently stored design (default 0), in the
			// same hide-then-show order.
			int design = Integer.parseInt(sharedPreferences.getString(
					"notification_design", "0"));
			LogObserverService.setShowNotificationIcon(ServiceNotifiSettingActivity.this,
					false, -1);
			LogObserverService.setShowNotificationIcon(ServiceNotifiSettingActivity.this,
					true, design);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Analytics run between onStart and onStop.
		EasyTracker.getInstance().activityStart(this);
		Tracker.trackEvent("UIView", "ServiceNotifiSettingActivity");
		Tracker.trackView("ServiceNotifiSettingActivity");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate, so no change reaches a destroyed activity.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
	}
}
