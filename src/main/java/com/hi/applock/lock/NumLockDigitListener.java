/*
 * Appends the tapped key's digit to the numeric lock's password field and, when autoCheckPass is
 * on, checks the entry after every digit so a match unlocks without a submit press.
 */
package com.hi.applock.lock;

import android.view.View;

final class NumLockDigitListener implements View.OnClickListener {
  final ThemeTypeNumLockActivity activity;

  NumLockDigitListener(final ThemeTypeNumLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view) {
    // The digit comes from the button's tag: field "12" plus tag "3" gives "123".
    activity.passwordField.setText(activity.passwordField.getText() + view.getTag().toString());
    activity.clearButton.setEnabled(true);

    if (activity.autoCheckPass) {
      // When the locked package is this app, profile mode finishes as passed, otherwise either the
      // saved or a profile password unlocks; for other packages only the store matching the mode
      // is checked.
      if (activity.lockedPackage.equals(activity.getPackageName())) {
        if (activity.mProfileExtur) {
          if (ThemeTypeNumLockActivity.checkProfilePasswords(activity)) {
            activity.finishAsPassed();
          }
        } else {
          if (activity.checkSavedPassword() || ThemeTypeNumLockActivity.checkProfilePasswords(activity)) {
            activity.goToHomeScreen();
          }
        }
      } else {
        if (activity.mProfileExtur) {
          if (ThemeTypeNumLockActivity.checkProfilePasswords(activity)) {
            activity.goToHomeScreen();
          }
        } else {
          if (activity.checkSavedPassword()) {
            activity.goToHomeScreen();
          }
        }
      }
    }
  }
}
