/*
 * Moves from the thanks dialog to the translator code dialog. A click opens MoreSettingActivity's
 * code dialog in the activity of the parent preference listener and dismisses the dialog this
 * listener was built with.
 */
package com.hi.applock.setting;

import android.view.View;

import com.hi.applock.dialog.CustomAlertDialog;

final class TranslateThanksCodeListener implements View.OnClickListener {
  final TranslateThanksPrefListener parentListener;
  private final CustomAlertDialog dialog;

  TranslateThanksCodeListener(TranslateThanksPrefListener translateThanksPrefListener, CustomAlertDialog dialog) {
    this.parentListener = translateThanksPrefListener;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    // The code dialog opens before the thanks dialog closes.
    MoreSettingActivity.showTranslatorCodeDialog(parentListener.activity);
    dialog.dismiss();
  }
}
