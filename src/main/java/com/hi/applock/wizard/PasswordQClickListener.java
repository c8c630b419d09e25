/*
 * Forwards a click on the security-question screen to the save routine that matches the activity's
 * mode: the profile save, keyed by the activity's profileId, when isProfileType is set, and
 * otherwise the wizard save.
 */
package com.hi.applock.wizard;

import android.view.View;

final class PasswordQClickListener implements android.view.View.OnClickListener {

    PasswordQClickListener(PasswordQActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if(activity.isProfileType)
        {
            PasswordQActivity.saveProfileQuestion(activity, activity.profileId);
        }
        else
        {
            PasswordQActivity.saveWizardQuestion(activity);
        }
    }

    final PasswordQActivity activity;
}
