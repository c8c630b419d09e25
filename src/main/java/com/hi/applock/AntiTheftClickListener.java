/*
 * Handles a click on the anti-theft preference by recording three analytics events, then choosing
 * a screen. If AppUtils reports that the "com.hi.applock.antitheft" package and the
 * "com.hi.applock.ANTI_THEFT" action are available, it opens AntiTheftSettingActivity; otherwise
 * it asks the owning SettingsActivity to prompt for the install.
 */
package com.hi.applock;

import android.content.Intent;
import android.preference.Preference;

import com.flurry.android.FlurryAgent;
import com.hi.applock.setting.AntiTheftSettingActivity;
import com.hi.applock.support.AppUtils;
import com.hi.util.Tracker;

final class AntiTheftClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    AntiTheftClickListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference arg0) {
        FlurryAgent.logEvent("pref_click_anti_theft");
        Tracker.trackEvent("Pref","click_anti_theft");
        Tracker.trackEvent("Premium_onPreferenceClick","antiTheft");


        // This availability check alone decides between the settings screen and the install
        // prompt.
        if(AppUtils.isPackageAndActionAvailable(activity,"com.hi.applock.antitheft","com.hi.applock.ANTI_THEFT")) {
        	Intent antiIntent = new Intent(activity, AntiTheftSettingActivity.class);
                activity.startActivity(antiIntent);
		}else{
		    activity.promptAntiTheftInstall();
		}
        // Returning true tells the preference framework the click was consumed.
        return true;
    }
    
}
