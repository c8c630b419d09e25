/*
 * Click handler for a dialog's OK button: it calls DebugLog.enableDebugLog with the owning
 * MoreSettingActivity and then dismisses the dialog it was built with.
 */
package com.hi.applock.setting;

import android.view.View;

import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.util.DebugLog;

final class DialogOkListener implements View.OnClickListener {

    final MoreSettingActivity activity;
    private final CustomAlertDialog dialog;

    DialogOkListener(MoreSettingActivity activity, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        DebugLog.enableDebugLog(activity);
        dialog.dismiss();
    }
}
