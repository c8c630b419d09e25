/*
 * Click handler that switches the theme tab activity to its second page, index 1.
 */
package com.hi.applock.theme;

import android.view.View;

final class SecondTabClickListener implements View.OnClickListener {
  final ThemeTabActivity activity;

  SecondTabClickListener(ThemeTabActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.selectPage(1);
  }

}
