/*
 * One shared row click handler for TaskActivity's list; it relies on TaskAdapter having tagged
 * each row view with its Integer position before showing it.
 */
package com.hi.applock.tool.task;

import android.view.View;

final class TaskClickListener implements View.OnClickListener {
    final TaskActivity activity;

    TaskClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the setting screen of the row whose position TaskAdapter put in the tag.
     */
    public final void onClick(View view) {
        activity.startTaskerSetting(((Integer) view.getTag()).intValue());
    }
}
