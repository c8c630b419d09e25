/*
 * Click handler that passes its PinActivity to the static openThemeTab; the activity reference is
 * its only state.
 */
package com.hi.applock;

import android.view.View;

final class PinThemeClickListener implements View.OnClickListener {
  final PinActivity activity;
  
  PinThemeClickListener(PinActivity act) {
    activity = act;
  }

  @Override
  public final void onClick(View v) {
    // Opens the theme picker on every click, with no check first.
    PinActivity.openThemeTab(activity);
  }
}
