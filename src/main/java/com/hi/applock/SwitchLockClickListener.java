/*
 * Opens SwitchLockSettingActivity from the owning SettingsActivity when its preference is clicked,
 * with no analytics. It returns true so the preference framework treats the click as handled.
 */
package com.hi.applock;

import android.content.Intent;
import android.preference.Preference;

import com.hi.applock.setting.SwitchLockSettingActivity;

final class SwitchLockClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    SwitchLockClickListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference arg0) {
        Intent showHomeLockSettings=new Intent(activity, SwitchLockSettingActivity.class);
        activity.startActivity(showHomeLockSettings);
        return true;
    }
}
