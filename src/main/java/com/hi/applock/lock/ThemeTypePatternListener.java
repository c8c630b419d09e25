/*
 * Reacts to pattern-view events on the themed pattern lock: a correct pattern, judged by
 * PatternUtils.isPatternCorrect, goes to the home screen, while a wrong one sets the wrong-attempt
 * status and schedules a clear.
 */
package com.hi.applock.lock;

import com.hi.applock.pattern.PatternListener;
import com.hi.applock.pattern.PatternUtils;

import java.util.List;

final class ThemeTypePatternListener implements PatternListener {
  final ThemeTypePatternLockActivity activity;

  ThemeTypePatternListener(final ThemeTypePatternLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPatternStarted() {
    // Starting a new pattern cancels any clearPatternRunnable still posted to the view.
    activity.lockPatternView.removeCallbacks(activity.clearPatternRunnable);
  }

  @Override
  public final void onPatternDetected(List pattern) {
    if (PatternUtils.isPatternCorrect(pattern)) {
      activity.goToHomeScreen();
    } else {
      ThemeTypePatternLockActivity.updateStatus(activity, PatternLockState.NeedToUnlockWrong);
      ThemeTypePatternLockActivity.clearErrorLater(activity);
    }
  }

  @Override
  public final void onPatternAborted() {
    activity.lockPatternView.removeCallbacks(activity.clearPatternRunnable);
  }
}
