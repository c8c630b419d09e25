/*
 * Handles a choice in a theme's action dialog. The tapped row's tag is matched, ignoring case,
 * against the apply, share, rate and uninstall labels, and the matching action runs for the theme
 * fixed at construction. The dialog is dismissed whatever was tapped.
 */
package com.hi.applock.theme;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.flurry.android.FlurryAgent;
import com.hi.applock.R;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.support.AppUtils;
import com.hi.util.Tracker;

final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
  private final String packageName;
  private final int position;
  private final CustomAlertDialog dialog;
  private final String title;
  final ThemeInstalledView installedView;

  ThemeItemClickListener(ThemeInstalledView installedView, int position,
      String title, String packageName,
      CustomAlertDialog dialog) {
    this.installedView = installedView;
    // Index of the theme in the installed list, which is separate from the row position passed to
    // onItemClick.
    this.position = position;
    this.title = title;
    this.packageName = packageName;
    this.dialog = dialog;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    String theme = view.getTag().toString();
    // Each label is read from resources on every click, so matching follows the current locale.
    if (theme.equalsIgnoreCase(installedView.context.getString(R.string.theme_apply))) {
      ThemeInstalledView.applyTheme(installedView, this.position);
      ThemeInstalledView.showUpdateToast(installedView);
      FlurryAgent.logEvent("pref_click_applyTheme");
      Tracker.trackEvent("Theme", "applyTheme");
    }
    if (theme.equalsIgnoreCase(installedView.context.getString(R.string.theme_share))) {
      AppUtils.shareAppMessage(installedView.context, title, packageName);
      Tracker.trackEvent("Theme", "share");
    }
    if (theme.equalsIgnoreCase(installedView.context.getString(R.string.theme_rate))) {
      AppUtils.openPlayStoreListing(installedView.context, packageName);
      Tracker.trackEvent("Theme", "rate");
    }
    if (theme.equalsIgnoreCase(installedView.context.getString(R.string.theme_uninstall))) {
      // Uninstalling the applied theme first applies the theme at index 0, so the applied mark
      // does not stay on a package that is being removed.
      if ( TextUtils.equals(installedView.currentPackage,   packageName) ) {
        ThemeInstalledView.applyTheme(installedView, 0);
      }
      AppUtils.uninstallPackage(installedView.context, packageName);
      Tracker.trackEvent("Theme", "uninstall");
    }
    dialog.dismiss();
  }
}
