/*
 * Pattern listener for PatternLockActivity: starting or aborting a pattern cancels any pending
 * clearErrorRunnable on patternView, and a finished pattern is checked with PatternUtils to unlock
 * or show the wrong state.
 */
package com.hi.applock.lock;

import com.hi.applock.pattern.PatternListener;
import com.hi.applock.pattern.PatternUtils;

import java.util.List;

final class PatternLockCallback implements PatternListener {
    final PatternLockActivity activity;

    PatternLockCallback(PatternLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPatternStarted() {
        // Cancelling here keeps a scheduled clear from wiping the pattern being drawn now.
        activity.patternView.removeCallbacks(activity.clearErrorRunnable);
    }

    @Override
    public final void onPatternDetected(List pattern) {
        // A correct pattern goes to goToHomeScreen. A wrong one shows the wrong state and
        // schedules the clear.
        if (PatternUtils.isPatternCorrect(pattern)) {
            activity.goToHomeScreen();
            return;
        }
        PatternLockActivity.showStatus(activity, UnlockStatus.NeedToUnlockWrong);
        PatternLockActivity.scheduleClearPattern(activity);
    }

    @Override
    public final void onPatternAborted() {
        activity.patternView.removeCallbacks(activity.clearErrorRunnable);
    }
}
