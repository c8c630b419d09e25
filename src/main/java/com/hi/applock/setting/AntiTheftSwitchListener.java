/*
 * Handles clicks on the anti-theft checkbox of AntiTheftSettingActivity. When it runs, the
 * checkbox already shows its new state, so isChecked tells whether the user is turning the feature
 * on.
 */
package com.hi.applock.setting;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.flurry.android.FlurryAgent;
import com.hi.applock.license.LicenseChecker;
import com.hi.applock.prefs.WorldReadablePrefs;
import com.hi.applock.support.AppUtils;

final class AntiTheftSwitchListener implements Preference.OnPreferenceClickListener {
  final AntiTheftSettingActivity activity;

  AntiTheftSwitchListener(AntiTheftSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    if (activity.antiTheftCheckBox.isChecked()) {
      // Even with a valid key or premium enabled, the box is unchecked again and the guide dialog
      // is shown instead.
      if (activity.keyValid || activity.premiumEnabled) {
        activity.antiTheftCheckBox.setChecked(false);
        activity.showGuideDialog();
      } else {
        if (LicenseChecker.getAccountStatus(activity) == 2) {
          LicenseChecker.showBulkBuyAlert(activity);
        } else {
          FlurryAgent.logEvent("pref_premium_showCustomDialog");
          AppUtils.showPremiumFeatureDialog(activity, 6);
        }
        activity.antiTheftCheckBox.setChecked(false);
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
        .putBoolean("enable_anti_theft", false).commit();
      }
    } else {
      // Turning the feature off writes false through WorldReadablePrefs, which is a different
      // store from the default preferences cleared above.
      WorldReadablePrefs.putBoolean(activity,
          "enable_anti_theft", false);
    }
    return true;
  }
}
