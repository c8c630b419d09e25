/*
 * Callback that ThemeBase.notifyListeners calls with the package name it is given.
 */
package com.hi.applock.theme2;

public interface ThemeChangeListener {
	public abstract void onThemeChanged(String pkgName);
}
