/*
 * Opens WizardActivity in password-reset mode for the profile of its ProfileSettingIII, with
 * is_reset_pwd and key_type_profile set to true and the profile id.
 */
package com.hi.applock.tool.profile;

import android.content.Intent;
import android.preference.Preference;

import com.hi.applock.wizard.WizardActivity;

final class SettingIIIResetPwdListener implements Preference.OnPreferenceClickListener {

    final ProfileSettingIII settingActivity;

    SettingIIIResetPwdListener(ProfileSettingIII settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final Intent intent = new Intent(settingActivity, WizardActivity.class);

        intent.putExtra("is_reset_pwd", true);
        intent.putExtra("key_type_profile", true);
        // The id is read at click time, after onCreate has set it from the intent.
        intent.putExtra("key_profile_id", this.settingActivity.profileId);

        settingActivity.startActivity(intent);

        // Returning true marks the click as handled.
        return true;
    }

}
