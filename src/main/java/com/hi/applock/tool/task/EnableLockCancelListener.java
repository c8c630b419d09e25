/*
 * Cancel button of TaskerTimeSettingI's dialog 2, whose taps collect in enableSelections; clearing
 * them before the removal keeps cancelled taps out of a later confirm.
 */
package com.hi.applock.tool.task;

import android.content.DialogInterface;

final class EnableLockCancelListener implements DialogInterface.OnClickListener {
    final TaskerTimeSettingI owner;

    EnableLockCancelListener(TaskerTimeSettingI owner) {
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
