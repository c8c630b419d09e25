/*
 * Moves the applied mark in the installed view's theme list to the theme at a given position. It
 * then saves that package as the applied one, notifies any live ThemeManager and dismisses the
 * view's progress indicator. It reads and writes the view's currentPackage, packageIndexMap and
 * themes directly, so it must run where those are not changed at the same time.
 */
package com.hi.applock.theme;

import com.hi.applock.prefs.ThemePreferences;
import com.hi.applock.theme2.ThemeManager;
import com.hi.applock.theme.model.ThemeInfo;
import com.hi.util.Tracker;

final class ApplyThemeTask implements Runnable {

  private final int position;
  final ThemeInstalledView installedView;

  ApplyThemeTask(ThemeInstalledView installedView, int position) {
    this.installedView = installedView;
    this.position = position;
  }

  @Override
  public final void run() {
    try {
      // When no package is held in memory, the saved one is used so the old theme's mark can still
      // be cleared.
      if(installedView.currentPackage == null){
        installedView.currentPackage = ThemePreferences
          .getInstance(installedView.context).getApplyPackageName();
        Tracker.trackEvent("Error", "applyTheme_mApplyThemePkg_is_null");
      }

      if (installedView.currentPackage != null) {
        // A package missing from the map clears the mark on theme 0 instead.
        Integer index = installedView.packageIndexMap.get(installedView.currentPackage);
        ThemeInfo oldTheme = installedView.themes.get(index != null ? index : 0);
        oldTheme.applied = false;
      }

      ThemeInfo newTheme = installedView.themes.get(position);
      installedView.currentPackage = newTheme.packageName;
      newTheme.applied = true;
      ThemePreferences.getInstance(installedView.context)
        .setApplyPackageName(installedView.currentPackage);

      ThemeManager themeManager = ThemeManager.peekInstance();
      if (themeManager != null) {
        themeManager.notifyListeners(installedView.currentPackage);
      }

      ThemeInstalledView.dismissProgress(installedView);
    } catch (Exception e) {
      Tracker.trackEvent("Error", "applyTheme_run_ex");
    }
  }
}
