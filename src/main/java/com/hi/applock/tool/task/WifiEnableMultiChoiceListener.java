/*
 * Records every tick change in TaskerWifiSettingI's enableSelections, keyed by the dialog row
 * index, so only the rows touched since the map was last cleared are kept.
 */
package com.hi.applock.tool.task;

import android.content.DialogInterface;

final class WifiEnableMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final TaskerWifiSettingI owner;

    WifiEnableMultiChoiceListener(TaskerWifiSettingI owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Only a differing value replaces an existing entry; for example, row 0 ticked and then
        // unticked ends as 0 → false.
        if (owner.enableSelections.containsKey(which)) {
            if (owner.enableSelections.get(which).booleanValue() != isChecked) {
                owner.enableSelections.remove(which);
                owner.enableSelections.put(which, isChecked);
                return;
            }
        } else {
            owner.enableSelections.put(which, isChecked);
        }
    }
}
