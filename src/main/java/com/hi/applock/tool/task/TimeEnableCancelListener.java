/*
 * Cancel button of TaskerTimeSettingII's enable dialog, id 2: clears enableSelections before
 * removing it, so taps from the cancelled session never reach a later confirm.
 */
package com.hi.applock.tool.task;

import android.content.DialogInterface;

final class TimeEnableCancelListener implements DialogInterface.OnClickListener {
    final TaskerTimeSettingII owner;

    TimeEnableCancelListener(TaskerTimeSettingII owner) {
        this.owner = owner;
    }

    /**
     * Drops this session's taps; the dialog is built again from the kept states next time.
     */
    public final void onClick(DialogInterface dialog, int which) {
        owner.enableSelections.clear();
        owner.removeDialog(2);
    }
}
