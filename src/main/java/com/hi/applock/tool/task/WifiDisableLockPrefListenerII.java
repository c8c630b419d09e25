/*
 * Opens dialog 2 of TaskerWifiSettingII, the disable-list picker, when the preference is clicked;
 * returning false leaves the click unconsumed.
 */
package com.hi.applock.tool.task;

import android.preference.Preference;

final class WifiDisableLockPrefListenerII implements Preference.OnPreferenceClickListener {
    final TaskerWifiSettingII owner;

    WifiDisableLockPrefListenerII(TaskerWifiSettingII owner) {
        this.owner = owner;
    }

    public final boolean onPreferenceClick(Preference pref) {
        this.owner.showDialog(2);
        return false;
    }
}
