package com.hi.applock.tool.task;

import android.content.DialogInterface;

import com.hi.applock.R;

final class WifiEnableConfirmListenerII implements DialogInterface.OnClickListener {
    final TaskerWifiSettingII owner;

    WifiEnableConfirmListenerII(TaskerWifiSettingII owner) {
        this.owner = owner;
    }

    /**
     * Touched rows become 1 if checked or 0 if unchecked; untouched rows keep their state.
     * Both summaries are rebuilt from all rows, and the disable dialog is dropped so that it is
     * built again from the new states.
     */
    public final void onClick(DialogInterface dialog, int which) {
        for (int idx = 0; idx < owner.lockItems.size(); idx++) {
            if (owner.enableSelection.containsKey(idx)) {
                ((LockItem) owner.lockItems.get(idx)).lockState =
                        ((Boolean) owner.enableSelection.get(idx)).booleanValue() ? 1 : 0;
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
        owner.enableSelection.clear();
        owner.removeDialog(2);
    }
}
