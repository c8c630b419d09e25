package com.hi.applock.lock;

/**
 * Posted with a delay to wipe a wrong pattern from the view.
 */
final class PatternClearRunnable implements Runnable {
    final PatternLockActivity activity;

    PatternClearRunnable(PatternLockActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void run() {
        activity.patternView.clearPattern();
    }
}
