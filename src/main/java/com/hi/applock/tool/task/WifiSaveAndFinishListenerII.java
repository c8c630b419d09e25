/*
 * Confirm button of TaskerWifiSettingII: saves while lockItems is still populated, then finishes;
 * onDestroy later clears lockItems.
 */
package com.hi.applock.tool.task;

import android.view.View;

final class WifiSaveAndFinishListenerII implements View.OnClickListener {
    final TaskerWifiSettingII owner;

    WifiSaveAndFinishListenerII(TaskerWifiSettingII owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        this.owner.saveLockSettings();
        this.owner.finish();
    }
}
