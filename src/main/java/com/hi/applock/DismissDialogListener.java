/*
 * Dismisses the given dialog on click; the stored activity is not read in onClick.
 */
package com.hi.applock;

import android.view.View;

import com.hi.applock.dialog.CustomAlertDialog;

final class DismissDialogListener implements View.OnClickListener {
  final PinActivity activity;
  
  private final CustomAlertDialog dialog;

  DismissDialogListener(PinActivity act, CustomAlertDialog dialog) {
    activity = act;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View view) {
    dialog.dismiss();
  }
}
