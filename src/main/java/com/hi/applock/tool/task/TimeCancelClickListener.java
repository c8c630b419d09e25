/*
 * Finishes the owning TaskerTimeSettingII when the view is clicked; this click writes no settings
 * itself.
 */
package com.hi.applock.tool.task;

import android.view.View;

final class TimeCancelClickListener implements View.OnClickListener {
    final TaskerTimeSettingII owner;

    TimeCancelClickListener(TaskerTimeSettingII owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        this.owner.finish();
    }
}
