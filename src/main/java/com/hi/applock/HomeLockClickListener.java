/*
 * Handles a click on the home-lock preference: logs it under the "screen_lock" event names, starts
 * HomeLockSettingActivity from the owning SettingsActivity, and reports the click as handled.
 */
package com.hi.applock;

import android.content.Intent;
import android.preference.Preference;

import com.flurry.android.FlurryAgent;
import com.hi.applock.setting.HomeLockSettingActivity;
import com.hi.util.Tracker;

final class HomeLockClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    HomeLockClickListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference arg0) {
    	FlurryAgent.logEvent("pref_click_screen_lock");
        Tracker.trackEvent("Pref","click_screen_lock");
        Intent showHomeLockSettings=new Intent(activity, HomeLockSettingActivity.class);
        activity.startActivity(showHomeLockSettings);
        return true;
    }
}
