/*
 * Closes the pattern lock's forgot-pattern dialog; it is wired to the dialog's OK slot, which
 * PatternForgotListener labels with the cancel string.
 */
package com.hi.applock.lock;

import android.view.View;

import com.hi.applock.dialog.CustomAlertDialog;

final class PatternForgotCancelListener implements View.OnClickListener {
  final PatternForgotListener parent;

  private final CustomAlertDialog dialog;

  PatternForgotCancelListener(final PatternForgotListener parent, CustomAlertDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(final View view) {
    dialog.dismiss();
  }
}
