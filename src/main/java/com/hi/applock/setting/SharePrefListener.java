/*
 * Preference click handler that records a Flurry event and then calls AppUtils.shareApp with the
 * activity, returning true so the click counts as handled.
 */
package com.hi.applock.setting;

import android.preference.Preference;

import com.flurry.android.FlurryAgent;
import com.hi.applock.support.AppUtils;

final class SharePrefListener implements Preference.OnPreferenceClickListener{

    final MoreSettingActivity activity;

    SharePrefListener(MoreSettingActivity activity) {

        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        FlurryAgent.logEvent("pref_click_share");
        AppUtils.shareApp(activity);
        return true;
    }
}
