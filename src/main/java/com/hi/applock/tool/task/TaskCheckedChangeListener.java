/*
 * Writes a schedule's on/off box straight into LockPreferences, under the key
 * TaskActivity.getTaskerKey builds from the row position that TaskAdapter tags each box with.
 */
package com.hi.applock.tool.task;

import android.widget.CompoundButton;

import com.hi.applock.prefs.LockPreferences;

final class TaskCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final TaskActivity activity;

    TaskCheckedChangeListener(TaskActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the row's on/off state where isTaskerEnabled and the schedules read it.
     */
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        String key = TaskActivity.getTaskerKey(((Integer) button.getTag()).intValue());
        // commit writes synchronously, so a read made right after sees the new value.
        LockPreferences.getPreferences(activity).edit().putBoolean(key, isChecked).commit();
    }
}
