/*
 * Handles pattern events from the overlay's pattern view. A correct pattern collapses the panel
 * and clears the drawing; a wrong one marks it as wrong and schedules the clear runnable to run
 * two seconds later. Starting or aborting a pattern cancels that pending clear, so it cannot erase
 * a pattern while it is being drawn.
 */
package com.hi.applock;

import com.hi.applock.pattern.PatternListener;
import com.hi.applock.pattern.PatternUtils;

import java.util.List;

final class TopmostPatternListener implements PatternListener {
	final TopmostLockOverlay topmostLockOverlay;
	
	TopmostPatternListener(TopmostLockOverlay topmostLockOverlay) {
		this.topmostLockOverlay = topmostLockOverlay;
	}
	
	@Override
	public final void onPatternStarted() {
		this.topmostLockOverlay.patternView.removeCallbacks(this.topmostLockOverlay.clearPatternRunnable);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public final void onPatternDetected(List pattern) {
		if (PatternUtils.isPatternCorrect(pattern)) {
			this.topmostLockOverlay.clearPassword();
			this.topmostLockOverlay.patternView.clearPattern();
		} else {
			this.topmostLockOverlay.applyLockState(LockState.NeedToUnlockWrong);
			// Removing before posting keeps at most one clear pending, so repeated wrong attempts
			// restart the 2000 ms wait.
			this.topmostLockOverlay.patternView.removeCallbacks(this.topmostLockOverlay.clearPatternRunnable);
			this.topmostLockOverlay.patternView.postDelayed(this.topmostLockOverlay.clearPatternRunnable, 2000L);
		}
	}
	
	@Override
	public final void onPatternAborted() {
		this.topmostLockOverlay.patternView.removeCallbacks(this.topmostLockOverlay.clearPatternRunnable);
	}
}
