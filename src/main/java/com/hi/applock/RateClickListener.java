/*
 * Click handler in MoreActivity that logs an analytics event first and then opens the app's store
 * page through AppUtils.
 */
package com.hi.applock;

import android.view.View;

import com.flurry.android.FlurryAgent;
import com.hi.applock.support.AppUtils;

/**
 * Opens this app's store page.
 */
final class RateClickListener implements View.OnClickListener {
	final MoreActivity activity;

	RateClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		FlurryAgent.logEvent("pref_click_rate");
		AppUtils.openOwnPlayStorePage(activity);
	}
}
