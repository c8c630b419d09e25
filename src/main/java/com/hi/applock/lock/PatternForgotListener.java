/*
 * Shows the forgot-pattern dialog: the OK slot is labelled with the cancel string and only
 * dismisses, while the cancel slot is labelled confirm and moves the user to PIN entry through
 * PatternForgotConfirmListener.
 */
package com.hi.applock.lock;

import android.view.View;

import com.hi.applock.R;
import com.hi.applock.dialog.CustomAlertDialog;

final class PatternForgotListener implements View.OnClickListener {
  final ThemeTypePatternLockActivity activity;

  PatternForgotListener(final ThemeTypePatternLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view) {
    final CustomAlertDialog dialog = new CustomAlertDialog(activity);
    dialog.setCustomTitle(R.string.tip);
    dialog.setMessage(R.string.lockpattern_forget_dialog_msg);
    dialog.setOkButton(R.string.cancel, new PatternForgotCancelListener(this, dialog));
    dialog.setCancelButton(R.string.confirm, new PatternForgotConfirmListener(this, dialog));
    dialog.show();
  }
}
