/*
 * Opens dialog id 1 of the owning TaskerWifiSettingI when the preference is clicked; returning
 * false leaves the click unconsumed.
 */
package com.hi.applock.tool.task;

import android.preference.Preference;

final class WifiEnableLockClickListener implements Preference.OnPreferenceClickListener {
    final TaskerWifiSettingI owner;

    WifiEnableLockClickListener(TaskerWifiSettingI owner) {
        this.owner = owner;
    }

    public final boolean onPreferenceClick(Preference pref) {
        owner.showDialog(1);
        return false;
    }
}
