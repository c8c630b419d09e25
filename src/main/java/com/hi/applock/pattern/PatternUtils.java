/*
 * Stores and checks the unlock pattern in the default shared preferences under the single key
 * "lock_pattern". It never stores the cells themselves, only the hash of their joined string
 * forms. savePattern writes that hash, isPatternCorrect hashes the attempt the same way and
 * compares the two strings, and hasPattern only asks whether the key exists. The preferences
 * handle is a static field shared by every caller.
 */
package com.hi.applock.pattern;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.hi.util.HashUtil;

import java.util.List;

/**
 * Keeps the unlock pattern as HashUtil.hash of its cell indices, the way the PIN is kept. init
 * must run first; SkyAppLockApplication calls it.
 */
public final class PatternUtils {
	/** The fewest dots a pattern may connect. */
	static final int MIN_CELLS = 4;

	/**
	 * Null until init runs, and every other method dereferences it.
	 */
	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean hasPattern() {
		return prefs.getString("lock_pattern", null) != null;
	}

	@SuppressWarnings("rawtypes")
	public static boolean isPatternCorrect(List pattern) {
		// A missing stored value reads as null, and String.equals never matches null, so with no
		// saved pattern every attempt counts as wrong.
		return hash(pattern).equals(prefs.getString("lock_pattern", null));
	}

	@SuppressWarnings("rawtypes")
	static void savePattern(List pattern) {
		// commit blocks until the write is done.
		prefs.edit().putString("lock_pattern", hash(pattern)).commit();
	}

	@SuppressWarnings("rawtypes")
	private static String hash(List pattern) {
		StringBuilder cells = new StringBuilder();
		// Cells are appended with no separator, so the same cells drawn in another order give a
		// different string and a different hash.
		for (Object cell : pattern) {
			cells.append(cell);
		}
		return HashUtil.hash(cells.toString());
	}
}
