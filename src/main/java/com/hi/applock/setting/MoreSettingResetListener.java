package com.hi.applock.setting;

import android.view.View;

import com.hi.applock.dialog.CustomAlertDialog;

final class MoreSettingResetListener implements View.OnClickListener {
  final TranslateThanksPrefListener parentListener;
  private final CustomAlertDialog dialog;

  MoreSettingResetListener(TranslateThanksPrefListener translateThanksPrefListener, CustomAlertDialog dialog) {
    this.parentListener = translateThanksPrefListener;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    // Settings are reset before the confirmation dialog closes.
    MoreSettingActivity.showTranslatorCodeDialog(parentListener.activity);
    dialog.dismiss();
  }
}
