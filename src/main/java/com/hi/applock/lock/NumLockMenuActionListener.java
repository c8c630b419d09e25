/*
 * Routes the numeric lock screen's menu events: a selected link opens the theme tab through a
 * static helper on the activity, and a selected view is handled exactly as a tap on the
 * forgot-password control.
 */
package com.hi.applock.lock;

import android.view.View;

import com.hi.applock.ui.MenuActionListener;

final class NumLockMenuActionListener implements MenuActionListener {
  final ThemeTypeNumLockActivity activity;

  NumLockMenuActionListener(final ThemeTypeNumLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onLinkSelected(int linkType) {
    // Only link index 2 opens the theme picker; other indices are ignored.
    if (linkType == 2) {
      ThemeTypeNumLockActivity.openThemeTab(activity);
    }
  }

  @Override
  public final void onViewSelected(View view) {
    activity.forgetClickListener.onClick(view);
  }
}
