/*
 * Receives the end time from TaskerTimeSettingI's time picker and writes nothing to preferences;
 * the summary of timeToPref is the only holder of the time, e.g. 18:00 shows as "18:0".
 */
package com.hi.applock.tool.task;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class TimeToSetListener implements TimePickerDialog.OnTimeSetListener {
    final TaskerTimeSettingI owner;

    TimeToSetListener(TaskerTimeSettingI owner) {
        this.owner = owner;
    }

    /**
     * Shows the picked time as "H:M", not zero padded, the form saveSettings stores.
     */
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        owner.timeToPref.setSummary(hourOfDay + ":" + minute);
    }
}
