/*
 * Opens dialog id 0 of the owning TaskerTimeSettingII on a preference click, and returns false so
 * the click is not consumed.
 */
package com.hi.applock.tool.task;

import android.preference.Preference;

final class TimeFromClickListener implements Preference.OnPreferenceClickListener {
    final TaskerTimeSettingII owner;

    TimeFromClickListener(TaskerTimeSettingII owner) {
        this.owner = owner;
    }

    public final boolean onPreferenceClick(Preference pref) {
        owner.showDialog(0);
        return false;
    }
}
