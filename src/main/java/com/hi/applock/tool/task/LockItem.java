package com.hi.applock.tool.task;

import android.preference.Preference;

import com.hi.applock.R;

import java.util.List;
import java.util.Map;

/**
 * 应用选择列表Item
 *
 */
public final class LockItem {

    /**
     * A tasker_lock_list entry (the name of a lock), as the four schedule screens create it.
     */
    public String name;
    //1：激活   2：禁用   0：无
    public int lockState = 0;

    public LockItem(String name) {
        this.name = name;
    }

    /**
     * Touched rows become state if checked or 0 if unchecked; untouched rows keep their state.
     * Both summaries are rebuilt from all rows as ';'-terminated names; an empty one shows the default.
     */
    static void applySelections(List items, Map selections, int state, Preference enablePref, Preference disablePref) {
        String enableLock = "";
        String disableLock = "";
        for (int idx = 0; idx < items.size(); idx++) {
            LockItem lockItem = (LockItem) items.get(idx);
            if (selections.containsKey(idx)) {
                lockItem.lockState = ((Boolean) selections.get(idx)).booleanValue() ? state : 0;
            }
            if (lockItem.lockState == 1) {
                enableLock = enableLock + lockItem.name + ";";
            } else if (lockItem.lockState == 2) {
                disableLock = disableLock + lockItem.name + ";";
            }
        }
        if (enableLock.equals("")) {
            enablePref.setSummary(R.string.task_lock_enable_summary);
        } else {
            enablePref.setSummary(enableLock);
        }
        if (disableLock.equals("")) {
            disablePref.setSummary(R.string.task_lock_disable_summary);
        } else {
            disablePref.setSummary(disableLock);
        }
    }

}
