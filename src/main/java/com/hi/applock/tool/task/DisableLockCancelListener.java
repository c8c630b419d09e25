/*
 * Discards the pending disable-lock ticks when its dialog button is pressed, emptying the owner's
 * disableSelections and removing dialog 3 from the owner.
 */
package com.hi.applock.tool.task;

import android.content.DialogInterface;

final class DisableLockCancelListener implements DialogInterface.OnClickListener {
    final TaskerTimeSettingI owner;

    DisableLockCancelListener(TaskerTimeSettingI owner) {
        this.owner = owner;
    }

    /**
     * Drops this session's taps; the dialog is built again from the kept states next time.
     */
    public final void onClick(DialogInterface dialog, int which) {
        // The list is emptied rather than reverted, so none of this session's ticks reach
        // LockItem.
        owner.disableSelections.clear();
        owner.removeDialog(3);
    }
}
