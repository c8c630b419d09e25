/*
 * Dismisses the given CustomAlertDialog when its button is clicked; LockViewMenu uses it for the
 * OK button of the empty-message tip.
 */
package com.hi.applock.ui;

import android.view.View;

import com.hi.applock.dialog.CustomAlertDialog;

 final class DialogDismissClickListener implements View.OnClickListener {
  final LockViewMenu menu;
  private final CustomAlertDialog dialog;

  DialogDismissClickListener(LockViewMenu lockViewMenu, CustomAlertDialog dialog) {
   super();
   this.menu = lockViewMenu;
   this.dialog = dialog;
  }

  public final void onClick(View view) {
   dialog.dismiss();
  }
 }
