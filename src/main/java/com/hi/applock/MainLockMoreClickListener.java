/*
 * Opens MainLockMoreSettingActivity when its preference is clicked, after recording a Tracker
 * event only. Unlike most sibling listeners it sends nothing to Flurry, and it returns true to
 * consume the click.
 */
package com.hi.applock;

import android.content.Intent;
import android.preference.Preference;

import com.hi.applock.setting.MainLockMoreSettingActivity;
import com.hi.util.Tracker;

final class MainLockMoreClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    MainLockMoreClickListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference arg0) {
        Tracker.trackEvent("Pref","click_mainlock_more");
        Intent showPasswordSettings = new Intent(activity, MainLockMoreSettingActivity.class);
        activity.startActivity(showPasswordSettings);
        return true;
    }
}
