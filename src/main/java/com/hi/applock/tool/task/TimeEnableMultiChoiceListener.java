/*
 * Records every tick change from a multi-choice dialog in the owner's enableSelections, keyed by
 * row index, so only the rows the user touched are stored.
 */
package com.hi.applock.tool.task;

import android.content.DialogInterface;

final class TimeEnableMultiChoiceListener
        implements DialogInterface.OnMultiChoiceClickListener {
    final TaskerTimeSettingII owner;

    TimeEnableMultiChoiceListener(TaskerTimeSettingII owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int idx, boolean checked) {
        if (this.owner.enableSelections.containsKey(idx)) {
            boolean lastChecked = this.owner.enableSelections.get(idx).booleanValue();
            // A click that repeats the recorded value leaves the map unchanged; a differing one
            // replaces it, so ticking and then unticking row 3 stores 3 → false.
            if (lastChecked != checked) {
                this.owner.enableSelections.remove(idx);
                this.owner.enableSelections.put(idx, checked);
                return;
            }
            return;
        }

        this.owner.enableSelections.put(idx, checked);
    }
}
