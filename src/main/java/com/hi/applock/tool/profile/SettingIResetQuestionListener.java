/*
 * Opens PasswordQActivity in question-reset mode for the profile of its ProfileSettingI, with
 * is_reset_question and key_type_profile set to true and the profile id.
 */
package com.hi.applock.tool.profile;

import android.content.Intent;
import android.preference.Preference;

import com.hi.applock.wizard.PasswordQActivity;

final class SettingIResetQuestionListener implements Preference.OnPreferenceClickListener {

    final ProfileSettingI settingActivity;

    SettingIResetQuestionListener(ProfileSettingI settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final Intent intent = new Intent(settingActivity, PasswordQActivity.class);

        intent.putExtra("is_reset_question", true);
        intent.putExtra("key_type_profile", true);
        // The id is read at click time, after onCreate has set it from the intent.
        intent.putExtra("key_profile_id", this.settingActivity.profileId);

        settingActivity.startActivity(intent);

        // Returning true marks the click as handled.
        return true;
    }
}
