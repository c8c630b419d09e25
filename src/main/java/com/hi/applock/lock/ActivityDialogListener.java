/*
 * Dialog click listener that sends its LockActivity home through LockActivity.goHome.
 */
package com.hi.applock.lock;

import android.content.DialogInterface;

final class ActivityDialogListener implements DialogInterface.OnClickListener {
    final LockActivity activity;

    ActivityDialogListener(LockActivity lockActivity) {
        activity = lockActivity;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button leads home.
        LockActivity.goHome(activity);
    }
}
