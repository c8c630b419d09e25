/*
 * Logs an analytics event, then composes a feedback email whose subject carries the app's version
 * name and whose body is the device's system information.
 */
package com.hi.applock;

import android.view.View;

import com.flurry.android.FlurryAgent;
import com.hi.applock.support.AppUtils;
import com.hi.applock.util.SystemInfo;

/**
 * Opens a feedback email, as the feedback entry of the more settings does.
 */
final class FeedbackClickListener implements View.OnClickListener {
	final MoreActivity activity;

	FeedbackClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		FlurryAgent.logEvent("pref_click_feedback");
		// The version name fills the placeholder in email_feedback_title.
		String email = activity.getString(R.string.email_feedback_title, AppUtils.getVersionName(activity));
		AppUtils.sendEmail(activity, "feedback@mail.example", email, SystemInfo.getSystemInfo(activity));
	}
}
