/*
 * Click handler on MainActivity's rate dialog that resets the stored lock count first and only
 * then dismisses the dialog.
 */
package com.hi.applock;

import android.view.View;

import com.hi.applock.support.AppUtils;

/**
 * "Later": the lock counter starts again, so the rate dialog comes back after more locks.
 */
final class DialogActionClickListener implements View.OnClickListener {
	final MainActivity activity;

	DialogActionClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AppUtils.resetLockTimes(activity);
		activity.rateDialog.dismiss();
	}
}
