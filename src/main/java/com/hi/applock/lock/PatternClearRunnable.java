/*
 * Runnable that clears the pattern drawn on a PatternLockActivity's patternView.
 */
package com.hi.applock.lock;

final class PatternClearRunnable implements Runnable {
    final PatternLockActivity activity;

    PatternClearRunnable(PatternLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.patternView.clearPattern();
    }
}
