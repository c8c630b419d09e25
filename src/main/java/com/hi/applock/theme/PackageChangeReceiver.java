/*
 * Broadcast receiver that flags the theme tab activity for a refresh when a changed package's data
 * string starts with the theme package prefix.
 */
package com.hi.applock.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PackageChangeReceiver extends BroadcastReceiver {
  final ThemeTabActivity activity;

  PackageChangeReceiver(ThemeTabActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String data = intent.getDataString();
    // Matches package:com.hi.applock.theme.dark, for example, and any package name that begins
    // with that prefix.
    if (data.startsWith("package:com.hi.applock.theme")) ThemeTabActivity.markNeedsUpdateRefresh(activity, true);
  }

}
