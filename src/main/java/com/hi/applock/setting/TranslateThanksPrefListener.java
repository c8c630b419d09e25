package com.hi.applock.setting;

import android.preference.Preference;

import com.hi.applock.R;
import com.hi.applock.dialog.CustomAlertDialog;

/**
 * Shows the translator thanks dialog.
 */
final class TranslateThanksPrefListener implements Preference.OnPreferenceClickListener {

    final MoreSettingActivity activity;

    TranslateThanksPrefListener(MoreSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CustomAlertDialog dialog = new CustomAlertDialog(activity);
        dialog.setTitle(R.string.more_setting_thanks_for_translate);
        dialog.setMessage(R.string.translate_helpers);
        // Roles are swapped: OK only closes the dialog, while the cancel slot is labelled for
        // entering a thanks code and is handled by TranslateThanksCodeListener.
        dialog.setOkButton(R.string.confirm, new TranslateThanksOkListener(this, dialog));
        dialog.setCancelButton(R.string.enter_thanks_code, new TranslateThanksCodeListener(this, dialog));
        dialog.show();
        return true;
    }
}
