package com.hi.applock.tool.task;

import android.content.DialogInterface;

import com.hi.applock.R;

final class WifiDisableConfirmListener implements DialogInterface.OnClickListener {
    final TaskerWifiSettingI owner;

    WifiDisableConfirmListener(TaskerWifiSettingI owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        int idx = 0;
        while (idx < owner.lockItems.size()) {
            // Rows not touched in this dialog keep their state, including rows already enabled.
            if (owner.disableSelections.containsKey(idx)) {
                if (owner.disableSelections.get(idx).booleanValue()) {
                    owner.lockItems.get(idx).lockState = 2;
                } else {
                    owner.lockItems.get(idx).lockState = 0;
                }
            }
            ++idx;
        }

        // Lists are ';'-terminated, e.g. "A;B;". An empty list shows the default summary string.
        String enableLock = "";
        String disableLock = "";

        idx = 0;
        while (true) {
            if (idx >= owner.lockItems.size()) {
                break;
            }
            LockItem lockItem = owner.lockItems.get(idx);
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
