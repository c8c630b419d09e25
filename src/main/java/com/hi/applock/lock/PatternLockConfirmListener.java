/*
 * Hands the locked package to ActivityStartupHandler.blockActivity together with the activity's
 * profile fields, home-lock flag and extra bundle, then dismisses the dialog and finishes the
 * pattern lock as passed, in that order.
 */
package com.hi.applock.lock;

import android.view.View;

import com.hi.applock.ActivityStartupHandler;
import com.hi.applock.dialog.CustomAlertDialog;

final class PatternLockConfirmListener implements View.OnClickListener {
  final PatternLockActivity activity;

  private final CustomAlertDialog dialog;

  PatternLockConfirmListener(final PatternLockActivity activity, final CustomAlertDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(final View view) {
    ActivityStartupHandler.blockActivity(activity, activity.mProfileId, activity.mProfileExtur, activity.mProfileLockView, activity.lockedPackage, "", false, activity.mIsHomeLock, 1, activity.extraBundle);
    dialog.dismiss();
    activity.finishAsPassed();
  }
}
