/*
 * Closes TaskerWifiSettingII from its cancel button without calling saveLockSettings.
 */
package com.hi.applock.tool.task;

import android.view.View;

final class WifiFinishClickListenerII implements View.OnClickListener {
    final TaskerWifiSettingII owner;

    WifiFinishClickListenerII(TaskerWifiSettingII owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        owner.finish();
    }
}
