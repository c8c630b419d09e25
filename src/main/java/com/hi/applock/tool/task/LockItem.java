package com.hi.applock.tool.task;

/**
 * 应用选择列表Item
 *
 */
public final class LockItem {

    /**
     * A tasker_lock_list entry (the name of a lock), as the four schedule screens create it.
     */
    public String ssid;
    //1：激活   2：禁用   0：无
    public int lockState = 0;

    public LockItem(String ssid) {
        this.ssid = ssid;
    }

}
