/*
 * Confirm button of TaskerWifiSettingI: calls the owner's saveSettings first, then finishes the
 * screen.
 */
package com.hi.applock.tool.task;

import android.view.View;

final class WifiSaveClickListener implements View.OnClickListener {
    final TaskerWifiSettingI owner;

    WifiSaveClickListener(TaskerWifiSettingI owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        this.owner.saveSettings();
        this.owner.finish();
    }
}
