package com.hi.applock;

import android.view.View;

final class PinResetClickListener implements View.OnClickListener {
  final PinActivity activity;
  
  PinResetClickListener(PinActivity act) {
    activity = act;
  }

  @Override
  public final void onClick(View v) {
    // Opens the forgotten-password view on every click, with no check first.
    PinActivity.openThemeTab(activity);
  }
}
