/*
 * Click handler that stores true under pref_need_show_rate_dialog, opens the store page through
 * MainActivity and then dismisses the rate dialog.
 */
package com.hi.applock;

import android.view.View;

import com.hi.applock.prefs.LockPreferences;

/**
 * "Rate": opens the store page; the rate dialog is not asked again.
 */
final class RateDialogClickListener implements View.OnClickListener {
	final MainActivity activity;

	RateDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// commit writes synchronously, so the flag is saved before the activity moves on.
		LockPreferences.getPreferences(activity).edit()
				.putBoolean("pref_need_show_rate_dialog", true).commit();
		activity.openStorePage();
		activity.rateDialog.dismiss();
	}
}
