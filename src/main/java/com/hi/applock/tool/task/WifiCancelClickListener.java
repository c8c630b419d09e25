/*
 * Finishes the owning TaskerWifiSettingI when the view is clicked; this click writes no settings
 * itself.
 */
package com.hi.applock.tool.task;

import android.view.View;

final class WifiCancelClickListener implements View.OnClickListener {
    final TaskerWifiSettingI owner;

    WifiCancelClickListener(TaskerWifiSettingI owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        owner.finish();
    }
}
