package com.hi.applock.tool.task;

import android.content.DialogInterface;

final class WifiDisableConfirmListener implements DialogInterface.OnClickListener {
    final TaskerWifiSettingI owner;

    WifiDisableConfirmListener(TaskerWifiSettingI owner) {
        this.owner = owner;
    }

    // Applies the ticks, rebuilds both summaries and drops the enable dialog so it is built again.
    public final void onClick(DialogInterface dialog, int which) {
        LockItem.applySelections(owner.lockItems, owner.disableSelections, 2, owner.enableLockPref, owner.disableLockPref);
        // Clears pending changes so the next session starts empty.
        owner.disableSelections.clear();
        owner.removeDialog(1);
    }
}
