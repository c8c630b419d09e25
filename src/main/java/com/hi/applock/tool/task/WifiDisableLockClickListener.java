/*
 * Opens dialog id 2 of the owning TaskerWifiSettingI when the preference is clicked; returning
 * false leaves the click unconsumed.
 */
package com.hi.applock.tool.task;

import android.preference.Preference;

final class WifiDisableLockClickListener implements Preference.OnPreferenceClickListener {
    final TaskerWifiSettingI owner;

    WifiDisableLockClickListener(TaskerWifiSettingI owner) {
        this.owner = owner;
    }

    public final boolean onPreferenceClick(Preference pref) {
        owner.showDialog(2);
        return false;
    }
}
