/*
 * Click handler that switches the theme tab activity to its first page, index 0.
 */
package com.hi.applock.theme;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener {
  final ThemeTabActivity activity;

  FirstTabClickListener(ThemeTabActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.selectPage(0);
  }
}
