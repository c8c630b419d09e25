package com.hi.applock.setting;

import android.view.View;
import android.widget.EditText;

import com.hi.applock.dialog.CustomAlertDialog;

/**
 * OK handler for a text-input dialog; passes the entered text and logPath to the activity, then
 * closes the dialog.
 */
final class InputDialogOkListener implements View.OnClickListener{

    final MoreSettingActivity activity;
    private final CustomAlertDialog inputDialog;
    private final String logPath;

    InputDialogOkListener(MoreSettingActivity activity, CustomAlertDialog inputDialog, String logPath) {
        this.activity = activity;
        this.inputDialog = inputDialog;
        this.logPath = logPath;
    }

    @Override
    public final void onClick(View v) {
        // The dialog's content view must be an EditText. Input is trimmed, so " 1234 " arrives as
        // "1234".
        String userInput = ((EditText) inputDialog.getContentView()).getText().toString().trim();
        MoreSettingActivity.sendDebugLog(activity, logPath, userInput);
        inputDialog.dismiss();
    }
}
