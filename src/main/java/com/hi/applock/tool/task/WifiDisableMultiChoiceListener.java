/*
 * Records every tick change in TaskerWifiSettingI's disableSelections, keyed by the dialog row
 * index, so only the rows touched since the map was last cleared are kept.
 */
package com.hi.applock.tool.task;

import android.content.DialogInterface;

final class WifiDisableMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final TaskerWifiSettingI owner;

    WifiDisableMultiChoiceListener(TaskerWifiSettingI owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {

        // Only a differing value replaces an existing entry; for example, row 1 ticked and then
        // unticked ends as 1 → false.
        if (owner.disableSelections.containsKey(which)) {
            if (owner.disableSelections.get(which).booleanValue() != isChecked) {
                owner.disableSelections.remove(which);
                owner.disableSelections.put(which, isChecked);
                return;
            }
        } else {
            owner.disableSelections.put(which, isChecked);
        }
    }
}
