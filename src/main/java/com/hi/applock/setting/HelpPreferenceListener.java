/*
 * Opens HelpActivity when the help preference on MoreSettingActivity is clicked.
 */
package com.hi.applock.setting;

import android.content.Intent;
import android.preference.Preference;

import com.hi.applock.HelpActivity;

final class HelpPreferenceListener implements Preference.OnPreferenceClickListener {
  final MoreSettingActivity activity;

  HelpPreferenceListener(MoreSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    Intent intent = new Intent(activity, HelpActivity.class);
    activity.startActivity(intent);
    // Returning true marks the click as handled, so the preference's own default click handling is
    // skipped.
    return true;
  }
}
