/*
 * Callback contract for pattern input; the detected cells arrive as a raw List, so implementations
 * cast each element themselves.
 */
package com.hi.applock.pattern;

import java.util.List;

/**
 * Told by LockPatternView when a pattern is started, finished (the cells, in order) or aborted.
 */
public interface PatternListener {
	void onPatternStarted();

	@SuppressWarnings("rawtypes")
	void onPatternDetected(List pattern);

	void onPatternAborted();
}
