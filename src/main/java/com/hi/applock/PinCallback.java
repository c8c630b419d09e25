package com.hi.applock;

import android.view.View;

import com.hi.applock.ui.MenuActionListener;

final class PinCallback implements MenuActionListener {
  final PinActivity activity;
  
  PinCallback(PinActivity act) {
    activity = act;
  }
  
  @Override
  public final void onLinkSelected(int num) {
    // Only link 2 opens the theme picker; other numbers do nothing.
    if (num == 2) {
      PinActivity.openThemeTab(activity);
    }
  }
  
  @Override
  public final void onViewSelected(View view) {
    activity.Forget(view);
    return;
  }
}
