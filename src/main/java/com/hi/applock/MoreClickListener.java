/*
 * Handles the "more" preference click by logging analytics, reporting whether the device looks
 * rooted, and then opening MoreSettingActivity.
 */
package com.hi.applock;

import android.content.Intent;
import android.preference.Preference;

import com.flurry.android.FlurryAgent;
import com.hi.applock.setting.MoreSettingActivity;
import com.hi.util.Tracker;

import java.io.File;

final class MoreClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;

	MoreClickListener(SettingsActivity settingsActivity) {
		activity = settingsActivity;
	}

	@Override
	public final boolean onPreferenceClick(Preference p) {
		FlurryAgent.logEvent("pref_click_more");
		Tracker.trackEvent("Pref", "click_about_more");

		// The device counts as rooted when an su binary exists at either of the two fixed system
		// paths; the result is sent as the string "true" or "false".
		boolean isRooted = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
		Tracker.trackEvent("isRooted", isRooted + "");

		Intent showAbout = new Intent(activity, MoreSettingActivity.class);
		activity.startActivity(showAbout);
		return true;
	}
}
