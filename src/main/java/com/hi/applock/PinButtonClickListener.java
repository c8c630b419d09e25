package com.hi.applock;

import android.view.View;

final class PinButtonClickListener implements View.OnClickListener {
  final PinActivity activity;
  
  PinButtonClickListener(PinActivity act) {
    activity = act;
  }

  @Override
  public final void onClick(View v) {
    // Every click goes to the activity's autoLockTimer, always with false.
    activity.autoLockTimer.showMenu(v, false);
  }
}
