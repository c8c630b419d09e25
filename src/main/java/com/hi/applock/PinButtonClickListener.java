package com.hi.applock;

import android.view.View;

final class PinButtonClickListener implements View.OnClickListener {
  final PinActivity activity;
  
  PinButtonClickListener(PinActivity act) {
    activity = act;
  }

  @Override
  public final void onClick(View v) {
    // Every click goes to the activity's lockMenu, always with false.
    activity.lockMenu.showMenu(v, false);
  }
}
