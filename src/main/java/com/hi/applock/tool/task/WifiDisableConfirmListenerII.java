package com.hi.applock.tool.task;

import android.content.DialogInterface;

import com.hi.applock.R;

final class WifiDisableConfirmListenerII implements DialogInterface.OnClickListener {
    final TaskerWifiSettingII owner;

    WifiDisableConfirmListenerII(TaskerWifiSettingII owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        int idx = 0;
        while (idx < owner.lockItems.size()) {
            // Touched rows become 2 if checked or 0 if unchecked. Untouched rows keep their state,
            // including 1.
            if (owner.disableSelections.containsKey(idx)) {
                if (((Boolean) owner.disableSelections.get(idx)).booleanValue()) {
                    ((LockItem) owner.lockItems.get(idx)).lockState = 2;
                } else {
                    ((LockItem) owner.lockItems.get(idx)).lockState = 0;
                }
            }
            ++idx;
        }

        // Lists are ';'-terminated, e.g. "A;B;". An empty list shows the default summary.
        String enableLock = "";
        String disableLock = "";

        idx = 0;
        while (true) {
            if (idx >= owner.lockItems.size()) {
                break;
            }
            LockItem lockItem = (LockItem) owner.lockItems.get(idx);
            if (lockItem.lockState == 1) {
                enableLock = enableLock + lockItem.name + ";";
            } else if (lockItem.lockState == 2) {
                disableLock = disableLock + lockItem.name + ";";
            }

            idx++;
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
        // Clears pending changes so the next session starts empty.
        owner.disableSelections.clear();
        owner.removeDialog(1);
    }
}
