/*
 * Switches a forgotten pattern over to PIN entry: it starts PinActivity for the same locked
 * package and profile, then dismisses the dialog and finishes the pattern screen as passed.
 */
package com.hi.applock.lock;

import android.content.Intent;
import android.view.View;

import com.hi.applock.PinActivity;
import com.hi.applock.dialog.CustomAlertDialog;

final class PatternForgotConfirmListener implements View.OnClickListener {
  final PatternForgotListener parent;

  private final CustomAlertDialog dialog;

  PatternForgotConfirmListener(final PatternForgotListener parent, CustomAlertDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(final View view) {
    final Intent intent = new Intent();
    intent.setClass(parent.activity, PinActivity.class);
    // FLAG_ACTIVITY_NEW_TASK starts PinActivity in a new task; the extras carry the locked
    // package, an empty activity name and the pattern screen's three profile fields.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("lockedActivityName", "").putExtra("lockedPackagName", parent.activity.lockedPackage);
    intent.putExtra("profile_type_lockview", parent.activity.mProfileLockView);
    intent.putExtra("profile_type_extur", parent.activity.mProfileExtur);
    intent.putExtra("profile_type_id", parent.activity.mProfileId);
    parent.activity.startActivity(intent);
    dialog.dismiss();
    parent.activity.finishAsPassed();
  }
}
