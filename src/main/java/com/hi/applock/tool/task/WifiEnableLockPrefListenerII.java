/*
 * Opens dialog 1 of TaskerWifiSettingII, the enable-list picker, when the preference is clicked;
 * returning false leaves the click unconsumed.
 */
package com.hi.applock.tool.task;

import android.preference.Preference;

final class WifiEnableLockPrefListenerII implements Preference.OnPreferenceClickListener {
    final TaskerWifiSettingII owner;

    WifiEnableLockPrefListenerII(TaskerWifiSettingII owner) {
        this.owner = owner;
    }

    public final boolean onPreferenceClick(Preference pref) {
        this.owner.showDialog(1);
        return false;
    }
}
