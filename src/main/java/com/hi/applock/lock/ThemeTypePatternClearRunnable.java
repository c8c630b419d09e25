/*
 * Runnable that calls clearPattern on its activity's lockPatternView, which also returns the view
 * to the normal mode and lets it take input again.
 */
package com.hi.applock.lock;

/**
 * Clears the drawn pattern; the pattern listener posts this runnable and cancels it.
 */
final class ThemeTypePatternClearRunnable implements Runnable {
  final ThemeTypePatternLockActivity activity;

  ThemeTypePatternClearRunnable(final ThemeTypePatternLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.lockPatternView.clearPattern();
  }
}
