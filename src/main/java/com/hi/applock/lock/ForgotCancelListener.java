/*
 * Dismisses the forgot-password question dialog it was built with when its button is clicked,
 * without checking any answer or changing the lock state.
 */
package com.hi.applock.lock;

import android.view.View;

import com.hi.applock.dialog.CustomAlertDialog;

final class ForgotCancelListener implements View.OnClickListener {
  final NumLockForgotQuestionListener parent;

  private final CustomAlertDialog dialog;

  ForgotCancelListener(final NumLockForgotQuestionListener parent, final CustomAlertDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(final View view) {
    dialog.dismiss();
  }
}
