/*
 * Opens dialog id 2 of the owning TaskerTimeSettingII when the preference is clicked; returning
 * false leaves the click unconsumed.
 */
package com.hi.applock.tool.task;

import android.preference.Preference;

final class TimeEnableLockClickListener implements Preference.OnPreferenceClickListener {
    final TaskerTimeSettingII owner;

    TimeEnableLockClickListener(TaskerTimeSettingII owner) {
        this.owner = owner;
    }

    public final boolean onPreferenceClick(Preference pref) {
        owner.showDialog(2);
        return false;
    }
}
