/*
 * OK-button handler for the translation-help dialog. It reaches the activity through the owning
 * TranslateHelpPrefListener, starts an email with AppUtils.sendEmail using two localized strings,
 * and then closes the dialog.
 */
package com.hi.applock.setting;

import android.view.View;

import com.hi.applock.R;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.support.AppUtils;

final class TranslateHelpEmailListener implements View.OnClickListener {

    final TranslateHelpPrefListener owner;
    private final CustomAlertDialog dialog;

    TranslateHelpEmailListener(TranslateHelpPrefListener owner, CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.sendEmail(owner.activity, "feedback@mail.example", owner.activity.getString(R.string.more_setting_help_to_translate), owner.activity.getString(R.string.help_translate_email_subject));
        // Dismissal comes after the send call, so the dialog closes only once the email request
        // has been issued.
        dialog.dismiss();
    }
}
