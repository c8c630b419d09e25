package com.hi.applock.lock;

import android.view.View;

/**
 * Forwards mode selection to the lock-screen controller, always passing false.
 */
final class NumLockModeClickListener implements View.OnClickListener {
  final ThemeTypeNumLockActivity activity;

  NumLockModeClickListener(final ThemeTypeNumLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View paramView) {
    activity.lockMenu.showMenu(paramView, false);
  }
}
