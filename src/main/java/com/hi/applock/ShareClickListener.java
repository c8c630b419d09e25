package com.hi.applock;

import android.view.View;

import com.hi.applock.support.AppUtils;

final class ShareClickListener implements View.OnClickListener {
   final MoreActivity activity;
   
   ShareClickListener(MoreActivity act) {
     activity = act;
   }
   
   @Override
   public final void onClick(View view) {
      // The event is logged before the share sheet opens.
      com.flurry.android.t.a("pref_click_share");
      AppUtils.shareApp(activity);
   }
}
