/*
 * Writes one string or boolean into the private shared preferences file world_readable_pref,
 * committing synchronously and returning whether the write succeeded.
 */
package com.hi.applock.prefs;

import android.content.Context;

public final class WorldReadablePrefs {
	public static boolean putString(Context context, String key, String value) {
		return context.getSharedPreferences("world_readable_pref", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
	
	public static boolean putBoolean(Context context, String key, boolean value) {
		return context.getSharedPreferences("world_readable_pref", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
