/*
 * Logs an analytics event, then shares the app from MoreActivity through AppUtils.
 */
package com.hi.applock;

import android.view.View;

import com.flurry.android.FlurryAgent;
import com.hi.applock.support.AppUtils;

final class ShareClickListener implements View.OnClickListener {
   final MoreActivity activity;
   
   ShareClickListener(MoreActivity act) {
     activity = act;
   }
   
   @Override
   public final void onClick(View view) {
      FlurryAgent.logEvent("pref_click_share");
      AppUtils.shareApp(activity);
   }
}
