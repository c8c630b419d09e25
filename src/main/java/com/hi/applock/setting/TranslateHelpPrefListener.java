/*
 * Preference click handler that builds and shows a translation-help CustomAlertDialog. Each click
 * creates a new dialog whose cancel button only closes it and whose OK button sends an email
 * through TranslateHelpEmailListener.
 */
package com.hi.applock.setting;

import android.preference.Preference;

import com.hi.applock.R;
import com.hi.applock.dialog.CustomAlertDialog;

final class TranslateHelpPrefListener implements Preference.OnPreferenceClickListener {

    final MoreSettingActivity activity;

    TranslateHelpPrefListener(MoreSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CustomAlertDialog dialog = new CustomAlertDialog(activity);
        dialog.setTitle(R.string.more_setting_help_to_translate);
        dialog.setMessage(R.string.help_to_translate_msg);
        // Both listeners receive this object and the same dialog, so they can reach the activity
        // and dismiss that exact instance.
        dialog.setCancelButton(R.string.cancel, new TranslateHelpCancelListener(this, dialog));
        dialog.setOkButton(R.string.help_translate, new TranslateHelpEmailListener(this, dialog));
        dialog.show();
        return true;
    }
}
