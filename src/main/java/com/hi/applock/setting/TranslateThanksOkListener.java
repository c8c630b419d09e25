/*
 * A click listener bound to one CustomAlertDialog, which it receives at construction together with
 * the TranslateThanksPrefListener that built it; a click does nothing but dismiss that dialog.
 */
package com.hi.applock.setting;

import android.view.View;

import com.hi.applock.dialog.CustomAlertDialog;

/**
 * Closes the thanks dialog.
 */
final class TranslateThanksOkListener implements View.OnClickListener {

    final TranslateThanksPrefListener owner;
    private final CustomAlertDialog dialog;

    TranslateThanksOkListener(TranslateThanksPrefListener owner, CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
