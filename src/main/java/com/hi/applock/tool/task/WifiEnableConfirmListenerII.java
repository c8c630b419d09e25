/*
 * OK button of TaskerWifiSettingII's enable dialog: applies enableSelections through
 * LockItem.applySelections with mode 1 and the screen's two summary preferences, then clears the
 * map and removes dialog 2.
 */
package com.hi.applock.tool.task;

import android.content.DialogInterface;

final class WifiEnableConfirmListenerII implements DialogInterface.OnClickListener {
    final TaskerWifiSettingII owner;

    WifiEnableConfirmListenerII(TaskerWifiSettingII owner) {
        this.owner = owner;
    }

    // Applies the ticks, rebuilds both summaries and drops the disable dialog so it is built again.
    public final void onClick(DialogInterface dialog, int which) {
        LockItem.applySelections(owner.lockItems, owner.enableSelections, 1, owner.enableLockPref, owner.disableLockPref);
        owner.enableSelections.clear();
        owner.removeDialog(2);
    }
}
