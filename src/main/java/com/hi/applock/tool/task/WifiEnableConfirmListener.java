package com.hi.applock.tool.task;

import android.content.DialogInterface;

final class WifiEnableConfirmListener implements DialogInterface.OnClickListener {
    final TaskerWifiSettingI owner;

    WifiEnableConfirmListener(TaskerWifiSettingI owner) {
        this.owner = owner;
    }

    // Applies the ticks, rebuilds both summaries and drops the disable dialog so it is built again.
    public final void onClick(DialogInterface dialog, int which) {
        LockItem.applySelections(owner.lockItems, owner.enableSelections, 1, owner.enableLockPref, owner.disableLockPref);
        // Clears pending changes so the next session starts empty.
        owner.enableSelections.clear();
        owner.removeDialog(2);
    }
}
