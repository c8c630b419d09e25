/*
 * Verifies the numeric entry when the submit button is pressed, using the same package and profile
 * rules as NumLockDigitListener, and on any failure shows the wrong-password toast and resets the
 * entry.
 */
package com.hi.applock.lock;

import android.view.View;
import android.widget.Toast;

import com.hi.applock.R;

final class NumLockSubmitListener implements View.OnClickListener {
  final ThemeTypeNumLockActivity activity;

  NumLockSubmitListener(final ThemeTypeNumLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view) {
    // With autoCheckPass on, nothing is checked here and control falls straight to the
    // wrong-password path, as matches are handled while digits are typed.
    if (!activity.autoCheckPass) {
      if (activity.lockedPackage.equals(activity.getPackageName())) {
        if (activity.mProfileExtur) {
          if (ThemeTypeNumLockActivity.checkProfilePasswords(activity)) {
            activity.finishAsPassed();
            // Each success returns early; that is the only way the failure handling below is
            // skipped.
            return;
          }
        } else {
          if (activity.checkSavedPassword() || ThemeTypeNumLockActivity.checkProfilePasswords(activity)) {
            activity.goToHomeScreen();
            return;
          }
        }
      } else {
        if (activity.mProfileExtur) {
          if (ThemeTypeNumLockActivity.checkProfilePasswords(activity)) {
            activity.goToHomeScreen();
            return;
          }
        } else {
          if (activity.checkSavedPassword()) {
            activity.goToHomeScreen();
            return;
          }
        }
      }
    }

    Toast.makeText(activity, R.string.tip_input_wrong_pwd, Toast.LENGTH_SHORT).show();
    activity.passwordField.setText("");
    activity.clearButton.setEnabled(false);
  }
}
