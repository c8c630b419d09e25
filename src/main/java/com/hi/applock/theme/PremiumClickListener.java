/*
 * Click handler for the premium icon that opens PremiumSettingActivity from the theme tab activity
 * and records a click_premium_icon event under the Theme category.
 */
package com.hi.applock.theme;

import android.content.Intent;
import android.view.View;

import com.hi.applock.setting.PremiumSettingActivity;
import com.hi.util.Tracker;

final class PremiumClickListener implements View.OnClickListener {
  final ThemeTabActivity activity;

  PremiumClickListener(ThemeTabActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    Intent i= new Intent(activity,PremiumSettingActivity.class);
    activity.startActivity(i);
    Tracker.trackEvent("Theme", "click_premium_icon");
  }
}
