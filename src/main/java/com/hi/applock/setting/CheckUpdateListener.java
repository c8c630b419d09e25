/*
 * Opens the update-check screen when its preference is clicked. It logs an analytics event first
 * and returns true so the click counts as handled.
 */
package com.hi.applock.setting;

import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.flurry.android.FlurryAgent;
import com.hi.applock.update.CheckUpdateActivity;

/**
* 进入Update界面
*/
final class CheckUpdateListener implements OnPreferenceClickListener {

	// outer class instance
	final MoreSettingActivity activity;
	
	CheckUpdateListener(MoreSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		FlurryAgent.logEvent("pref_check_update");
		Intent intent = new Intent("com.hi.applock.ACTION_CHECK_UPDATE");
		// The explicit class picks CheckUpdateActivity directly, so the action string only rides
		// along inside the intent and does not choose the target.
		intent.setClass(activity, CheckUpdateActivity.class);
		activity.startActivity(intent);
		return true;
	}

}
