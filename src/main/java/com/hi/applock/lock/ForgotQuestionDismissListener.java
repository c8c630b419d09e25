/*
 * Dismisses the tip dialog shown when no security question has been set; it only closes the dialog
 * it was built with.
 */
package com.hi.applock.lock;

import android.view.View;

import com.hi.applock.dialog.CustomAlertDialog;

final class ForgotQuestionDismissListener implements View.OnClickListener {
  final NumLockForgotQuestionListener parent;

  private final CustomAlertDialog dialog;

  ForgotQuestionDismissListener(final NumLockForgotQuestionListener parent, final CustomAlertDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(final View view) {
    dialog.dismiss();
  }
}
