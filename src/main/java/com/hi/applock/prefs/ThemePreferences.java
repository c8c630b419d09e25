/*
 * Remembers, in the multi-process theme_preference file, the package name of the applied theme,
 * held by a lazily created singleton.
 */
package com.hi.applock.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class ThemePreferences {
	private static ThemePreferences instance;
	private Context context;

	private SharedPreferences prefs;

	public static ThemePreferences getInstance(Context context) {
		if (instance == null) {
			instance = new ThemePreferences(context);
		}
		return instance;
	}

	private ThemePreferences(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("theme_preference", Context.MODE_MULTI_PROCESS);
	}

	public final synchronized void setApplyPackageName(String name) {
		prefs.edit().putString("apply_pkg_name", name).commit();
	}
	
	public final String getApplyPackageName() {
		// With nothing stored, this returns the package these classes belong to as the theme.
		return prefs.getString("apply_pkg_name", "com.hi.applock");
	}
}
