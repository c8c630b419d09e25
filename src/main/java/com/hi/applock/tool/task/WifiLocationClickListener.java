/*
 * Opens dialog id 0 of the owning TaskerWifiSettingI when the preference is clicked; returning
 * false leaves the click unconsumed.
 */
package com.hi.applock.tool.task;

import android.preference.Preference;

final class WifiLocationClickListener implements Preference.OnPreferenceClickListener {
    final TaskerWifiSettingI owner;

    WifiLocationClickListener(TaskerWifiSettingI owner) {
        this.owner = owner;
    }

    public final boolean onPreferenceClick(Preference pref) {
        owner.showDialog(0);
        return false;
    }
}
