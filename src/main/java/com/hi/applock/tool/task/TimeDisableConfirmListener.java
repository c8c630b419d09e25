/*
 * OK button of TaskerTimeSettingII's disable dialog: passes disableSelections to
 * LockItem.applySelections with mode 2, where the enable listeners pass 1, then clears the taps so
 * none carry over to the next session.
 */
package com.hi.applock.tool.task;

import android.content.DialogInterface;

final class TimeDisableConfirmListener implements DialogInterface.OnClickListener {
    final TaskerTimeSettingII owner;

    TimeDisableConfirmListener(TaskerTimeSettingII owner) {
        this.owner = owner;
    }

    // Applies the ticks, rebuilds both summaries and drops the enable dialog so it is built again.
    public final void onClick(DialogInterface dialog, int which) {
        LockItem.applySelections(owner.lockItems, owner.disableSelections, 2, owner.enableLockPref, owner.disableLockPref);
        owner.disableSelections.clear();
        owner.removeDialog(2);
    }
}
