/*
 * Opens dialog 0 of TaskerWifiSettingII, the Wi-Fi picker, when the preference is clicked;
 * returning false leaves the click unconsumed.
 */
package com.hi.applock.tool.task;

import android.preference.Preference;

final class WifiLocationPrefListenerII implements Preference.OnPreferenceClickListener {
    final TaskerWifiSettingII owner;

    WifiLocationPrefListenerII(TaskerWifiSettingII owner) {
        this.owner = owner;
    }

    public final boolean onPreferenceClick(Preference pref) {
        this.owner.showDialog(0);
        return false;
    }
}
