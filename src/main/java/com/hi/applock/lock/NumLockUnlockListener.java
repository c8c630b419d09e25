package com.hi.applock.lock;

import android.view.View;

/**
 * Sends the unlock button to the activity's shared unlock handling.
 */
final class NumLockUnlockListener implements View.OnClickListener {
  final ThemeTypeNumLockActivity activity;

  NumLockUnlockListener(final ThemeTypeNumLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View paramView) {
    ThemeTypeNumLockActivity.openThemeTab(activity);
  }
}
