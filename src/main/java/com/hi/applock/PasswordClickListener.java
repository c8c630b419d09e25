/*
 * Handles a click on the password preference: records the reset-password Flurry event and the
 * lock-type Tracker event, then starts PasswordSettingActivity from the owning SettingsActivity
 * and consumes the click.
 */
package com.hi.applock;

import android.content.Intent;
import android.preference.Preference;

import com.flurry.android.FlurryAgent;
import com.hi.applock.setting.PasswordSettingActivity;
import com.hi.util.Tracker;

final class PasswordClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    PasswordClickListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final boolean onPreferenceClick(final Preference p) {
        FlurryAgent.logEvent("pref_click_reset_pwd");
        Tracker.trackEvent("Pref","click_password_lockType");
        Intent lockTypeIntent=new Intent(activity,PasswordSettingActivity.class);
        activity.startActivity(lockTypeIntent);
        return true;
    }
}
