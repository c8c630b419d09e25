package com.hi.applock.tool.task;

import android.content.DialogInterface;

import com.hi.applock.R;

final class DisableLockConfirmListener implements DialogInterface.OnClickListener {
    final TaskerTimeSettingI owner;

    DisableLockConfirmListener(TaskerTimeSettingI owner) {
        this.owner = owner;
    }

    /**
     * Touched rows become 2 if checked or 0 if unchecked; untouched rows keep their state.
     * Both summaries are rebuilt from all rows, and the enable dialog is dropped so that it is
     * built again from the new states.
     */
    public final void onClick(DialogInterface dialog, int which) {
        for (int idx = 0; idx < owner.lockItems.size(); idx++) {
            if (owner.disableSelections.containsKey(idx)) {
                ((LockItem) owner.lockItems.get(idx)).lockState =
                        ((Boolean) owner.disableSelections.get(idx)).booleanValue() ? 2 : 0;
            }
        }
        String enableLock = "";
        String disableLock = "";
        for (int idx = 0; idx < owner.lockItems.size(); idx++) {
            LockItem lockItem = (LockItem) owner.lockItems.get(idx);
            if (lockItem.lockState == 1) {
                enableLock = enableLock + lockItem.ssid + ";";
            } else if (lockItem.lockState == 2) {
                disableLock = disableLock + lockItem.ssid + ";";
            }
        }
        if (enableLock.equals("")) {
            owner.enableLockPref.setSummary(R.string.task_lock_enable_summary);
        } else {
            owner.enableLockPref.setSummary(enableLock);
        }
        if (disableLock.equals("")) {
            owner.disableLockPref.setSummary(R.string.task_lock_disable_summary);
        } else {
            owner.disableLockPref.setSummary(disableLock);
        }
        owner.disableSelections.clear();
        owner.removeDialog(2);
    }
}
