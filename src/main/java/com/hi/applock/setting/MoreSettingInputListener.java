/*
 * Handles the confirm button of a text-input dialog opened from MoreSettingActivity and passes the
 * typed text to the activity's uploadLog.
 */
package com.hi.applock.setting;

import android.view.View;
import android.widget.EditText;

import com.hi.applock.dialog.CustomAlertDialog;

final class MoreSettingInputListener implements View.OnClickListener {
  final MoreSettingActivity activity;
  private final EditText inputText;
  private final CustomAlertDialog dialog;

  MoreSettingInputListener(MoreSettingActivity activity, EditText inputText, CustomAlertDialog dialog) {
    this.activity = activity;
    this.inputText = inputText;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    String queryMsg = inputText.getText().toString();
    // Empty input uploads nothing, but the dialog still closes.
    if (!queryMsg.equals("")) {
      activity.uploadLog(queryMsg);
    }
    dialog.dismiss();
  }
}
