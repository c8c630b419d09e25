/*
 * Handles a click on the premium-features preference by logging it to Flurry and the Tracker, then
 * starting PremiumSettingActivity from the owning SettingsActivity. Returning true consumes the
 * click.
 */
package com.hi.applock;

import android.content.Intent;
import android.preference.Preference;

import com.flurry.android.FlurryAgent;
import com.hi.applock.setting.PremiumSettingActivity;
import com.hi.util.Tracker;

final class PremiumClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    PremiumClickListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference p) {
    	FlurryAgent.logEvent("pref_click_premium_feature");
        Tracker.trackEvent("Pref","click_premium_feature");

        Intent showPremium=new Intent(activity,PremiumSettingActivity.class);
        activity.startActivity(showPremium);
        return true;
    }
}
