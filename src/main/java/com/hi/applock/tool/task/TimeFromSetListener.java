/*
 * Receives the start time from TaskerTimeSettingI's time picker and writes nothing to preferences;
 * the summary of timeFromPref is the only holder of the time, e.g. 9:05 shows as "9:5".
 */
package com.hi.applock.tool.task;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class TimeFromSetListener implements TimePickerDialog.OnTimeSetListener {
    final TaskerTimeSettingI owner;

    TimeFromSetListener(TaskerTimeSettingI owner) {
        this.owner = owner;
    }

    /**
     * Shows the picked time as "H:M", not zero padded, the form saveSettings stores.
     */
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        owner.timeFromPref.setSummary(hourOfDay + ":" + minute);
    }
}
