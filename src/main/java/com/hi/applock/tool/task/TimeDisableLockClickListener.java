/*
 * Opens dialog id 3 of the owning TaskerTimeSettingII when the preference is clicked; returning
 * false leaves the click unconsumed.
 */
package com.hi.applock.tool.task;

import android.preference.Preference;

final class TimeDisableLockClickListener implements Preference.OnPreferenceClickListener {
    final TaskerTimeSettingII owner;

    TimeDisableLockClickListener(TaskerTimeSettingII owner) {
        this.owner = owner;
    }

    public final boolean onPreferenceClick(Preference pref) {
        owner.showDialog(3);
        return false;
    }
}
