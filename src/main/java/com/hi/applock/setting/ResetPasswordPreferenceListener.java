/*
 * Starts WizardActivity with is_reset_pwd set to true when the reset-password preference of
 * PasswordSettingActivity is clicked. Returning true consumes the click.
 */
package com.hi.applock.setting;

import android.content.Intent;
import android.preference.Preference;

import com.hi.applock.wizard.WizardActivity;

final class ResetPasswordPreferenceListener implements Preference.OnPreferenceClickListener {
  final PasswordSettingActivity activity;

  ResetPasswordPreferenceListener(PasswordSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    Intent intent = new Intent(activity, WizardActivity.class);
    intent.putExtra("is_reset_pwd", true);
    activity.startActivity(intent);
    return true;
  }
}
