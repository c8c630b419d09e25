/*
 * Records taps in TaskerTimeSettingII's disable dialog into disableSelections, keyed by row index;
 * a row tapped twice keeps only its last state, and the confirm listener applies the map.
 */
package com.hi.applock.tool.task;

import android.content.DialogInterface;

final class TimeDisableMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final TaskerTimeSettingII owner;

    TimeDisableMultiChoiceListener(TaskerTimeSettingII owner) {
        this.owner = owner;
    }

    /**
     * Keeps the latest checked state for each touched row; untouched rows get no key.
     */
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        owner.disableSelections.put(which, isChecked);
    }
}
