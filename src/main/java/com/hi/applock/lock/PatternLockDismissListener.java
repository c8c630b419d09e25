/*
 * Dismisses the dialog it was built with and does nothing else; the pattern lock activity is left
 * as it was.
 */
package com.hi.applock.lock;

import android.view.View;

import com.hi.applock.dialog.CustomAlertDialog;

final class PatternLockDismissListener implements View.OnClickListener {
  final PatternLockActivity activity;

  private final CustomAlertDialog dialog;

  PatternLockDismissListener(final PatternLockActivity activity,
     final CustomAlertDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(final View view) {
    dialog.dismiss();
  }
}
