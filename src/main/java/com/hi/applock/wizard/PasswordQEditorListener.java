/*
 * Runs the same mode-dependent save as the click listener whenever the keyboard's editor action
 * fires on the question field, whatever the action id.
 */
package com.hi.applock.wizard;

import android.view.KeyEvent;
import android.widget.TextView;

final class PasswordQEditorListener implements android.widget.TextView.OnEditorActionListener {

    PasswordQEditorListener(PasswordQActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(activity.isProfileType)
        {
            PasswordQActivity.saveProfileQuestion(activity, activity.profileId);
        }
        else
        {
            PasswordQActivity.saveWizardQuestion(activity);
        }
        // Returning false leaves the action unconsumed, so the text view still carries out its
        // default handling after the save.
        return false;
    }

    final PasswordQActivity activity;
}
