/*
 * Click handler that passes its ThemeTypeNumLockActivity to the static openThemeTab on each tap
 * and keeps no other state.
 */
package com.hi.applock.lock;

import android.view.View;

/**
 * Opens the theme picker from the theme icon.
 */
final class NumLockThemeClickListener implements View.OnClickListener {
  final ThemeTypeNumLockActivity activity;

  NumLockThemeClickListener(final ThemeTypeNumLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view) {
    ThemeTypeNumLockActivity.openThemeTab(activity);
  }
}
