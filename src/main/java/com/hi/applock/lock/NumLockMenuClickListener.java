/*
 * Click handler holding its ThemeTypeNumLockActivity; each tap anchors that activity's lockMenu on
 * the tapped view.
 */
package com.hi.applock.lock;

import android.view.View;

/**
 * Shows the lock menu at the clicked view, always passing false.
 */
final class NumLockMenuClickListener implements View.OnClickListener {
  final ThemeTypeNumLockActivity activity;

  NumLockMenuClickListener(final ThemeTypeNumLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view) {
    activity.lockMenu.showMenu(view, false);
  }
}
