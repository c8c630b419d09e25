package com.hi.applock.lock;

/**
 * Clears the drawn pattern; the pattern listener posts this runnable and cancels it.
 */
final class PatternClearRunnable2 implements Runnable {
  final ThemeTypePatternLockActivity activity;

  PatternClearRunnable2(final ThemeTypePatternLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.lockPatternView.clearPattern();
  }
}
