package com.hi.applock.lock;

import com.hi.applock.pattern.PatternListener;
import com.hi.applock.pattern.PatternUtils;

import java.util.List;

final class PatternLockCallback implements PatternListener {
    final PatternLockActivity activity;

    PatternLockCallback(PatternLockActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void onPatternStopped() {
        // Cancels a pending clear so it cannot wipe the pattern being drawn.
        activity.patternView.removeCallbacks(activity.clearErrorRunnable);
    }

    @Override
    public final void onPatternDetected(List pattern) {
        // A correct pattern goes to checkProfileState. A wrong one shows the wrong state and
        // schedules the clear.
        if (PatternUtils.isCorrectPattern(pattern)) {
            activity.checkProfileState();
            return;
        }
        PatternLockActivity.updateStatus(activity, UnlockStatus.NeedToUnlockWrong);
        PatternLockActivity.clearErrorLater(activity);
    }

    @Override
    public final void onPatternAborted() {
        activity.patternView.removeCallbacks(activity.clearErrorRunnable);
    }
}
