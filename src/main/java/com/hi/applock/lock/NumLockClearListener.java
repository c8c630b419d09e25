/*
 * Resets the numeric lock's entry by emptying the password field and disabling the clear button
 * until a digit enables it again.
 */
package com.hi.applock.lock;

import android.view.View;

final class NumLockClearListener implements View.OnClickListener {
  final ThemeTypeNumLockActivity activity;

  NumLockClearListener(final ThemeTypeNumLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view) {
    activity.passwordField.setText("");
    activity.clearButton.setEnabled(false);
  }
}
