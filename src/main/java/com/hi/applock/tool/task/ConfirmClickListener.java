/*
 * Binds a button to its TaskerTimeSettingI owner, calling the owner's saveSettings and finish on
 * each click.
 */
package com.hi.applock.tool.task;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final TaskerTimeSettingI owner;

    ConfirmClickListener(TaskerTimeSettingI owner) {
        this.owner = owner;
    }

    /**
     * Same path as Back: save, then close. An invalid range is not saved.
     */
    public final void onClick(View view) {
        owner.saveSettings();
        // finish runs whether or not saveSettings stored anything.
        owner.finish();
    }
}
