/*
 * Opens dialog id 1 of the owning TaskerTimeSettingII on a preference click, and returns false so
 * the click is not consumed.
 */
package com.hi.applock.tool.task;

import android.preference.Preference;

final class TimeToClickListener implements Preference.OnPreferenceClickListener {
    final TaskerTimeSettingII owner;

    TimeToClickListener(TaskerTimeSettingII owner) {
        this.owner = owner;
    }

    public final boolean onPreferenceClick(Preference pref) {
        owner.showDialog(1);
        return false;
    }
}
