/*
 * Cancel-button handler for the translation-help dialog that TranslateHelpPrefListener builds; a
 * click does nothing but dismiss that dialog.
 */
package com.hi.applock.setting;

import android.view.View;

import com.hi.applock.dialog.CustomAlertDialog;

final class TranslateHelpCancelListener implements View.OnClickListener {

    final TranslateHelpPrefListener owner;
    private final CustomAlertDialog dialog;

    TranslateHelpCancelListener(TranslateHelpPrefListener owner, CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
