/*
 * Handles a click on the anti-uninstall preference by logging the event to Flurry and the Tracker,
 * then starting ServiceAntiSettingActivity from the owning SettingsActivity.
 */
package com.hi.applock;

import android.content.Intent;
import android.preference.Preference;

import com.flurry.android.FlurryAgent;
import com.hi.applock.setting.ServiceAntiSettingActivity;
import com.hi.util.Tracker;

final class AntiUninstallClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    AntiUninstallClickListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final boolean onPreferenceClick(final Preference p) {
        FlurryAgent.logEvent("pref_click_antiUninstallKill");
        Tracker.trackEvent("Pref","click_antiUninstallKill");
        Intent showServiceAntiSettings=new Intent(activity,ServiceAntiSettingActivity.class);
        activity.startActivity(showServiceAntiSettings);
        // Returning true tells the preference framework the click was handled, so no default
        // action follows.
        return true;
    }
}
