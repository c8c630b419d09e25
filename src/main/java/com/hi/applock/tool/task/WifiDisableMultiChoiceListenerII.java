/*
 * Collects taps in TaskerWifiSettingII's disable dialog into disableSelections, mapping each row
 * index to its last checked state, for that screen's confirm step to apply; rows never tapped stay
 * absent.
 */
package com.hi.applock.tool.task;

import android.content.DialogInterface;

final class WifiDisableMultiChoiceListenerII implements DialogInterface.OnMultiChoiceClickListener {
    final TaskerWifiSettingII owner;

    WifiDisableMultiChoiceListenerII(TaskerWifiSettingII owner) {
        this.owner = owner;
    }

    /**
     * Keeps the latest checked state for each touched row; untouched rows get no key.
     */
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        owner.disableSelections.put(which, isChecked);
    }
}
