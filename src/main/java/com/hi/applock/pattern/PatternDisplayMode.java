/*
 * Selects one of the two looks a drawn pattern can take; the enum carries no other data.
 */
package com.hi.applock.pattern;

/**
 * How LockPatternView colours the drawn pattern.
 */
public enum PatternDisplayMode {
	Correct, Wrong
}
