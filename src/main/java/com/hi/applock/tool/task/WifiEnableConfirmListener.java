package com.hi.applock.tool.task;

import android.content.DialogInterface;

import com.hi.applock.R;

final class WifiEnableConfirmListener implements DialogInterface.OnClickListener {
    final TaskerWifiSettingI owner;

    WifiEnableConfirmListener(TaskerWifiSettingI owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {

        // Touched rows become 1 if checked or 0 if unchecked. Untouched rows keep their state,
        // including 2.
        for (int idx = 0; idx < owner.lockItems.size(); idx++) {
            if (owner.enableSelections.containsKey(idx)) {
                if (owner.enableSelections.get(idx).booleanValue()) {
                    owner.lockItems.get(idx).lockState = 1;
                    continue;
                }
                owner.lockItems.get(idx).lockState = 0;
            }
        }

        String enableLock = "";
        String disableLock = "";
        // Rebuilds both summaries from every item as ';'-terminated names, e.g. "A;B;". An empty
        // list shows the default summary string.
        for (int idx = 0; idx < owner.lockItems.size(); idx++) {
            LockItem lockItem = owner.lockItems.get(idx);
            if (lockItem.lockState == 1) {
                enableLock = enableLock + lockItem.name + ";";
            } else if (lockItem.lockState == 2) {
                disableLock = disableLock + lockItem.name + ";";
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
        // Clears pending changes so the next session starts empty.
        owner.enableSelections.clear();
        owner.removeDialog(2);
    }
}
