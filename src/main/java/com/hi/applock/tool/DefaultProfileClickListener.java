/*
 * Handles the dialog button that gives a profile the app lock's own credentials. It copies the app
 * lock password into that profile, then copies the stored security question, answer and hint
 * alongside it. It then opens ProfileActivity for the item and closes the dialog.
 * ToolActivity.openProfile creates one listener per dialog and passes in that same dialog so the
 * listener can dismiss it.
 */
package com.hi.applock.tool;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.hi.applock.SettingsManager;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.tool.profile.ProfileActivity;
import com.hi.applock.tool.profile.prefs.ProfilePreferences;

final class DefaultProfileClickListener implements View.OnClickListener {
    
    final ToolActivity activity;
    private final int profileId;
    private final ToolItem item;
    private final CustomAlertDialog dialog;

    DefaultProfileClickListener(final ToolActivity activity, 
            final int profileId, final ToolItem item, final CustomAlertDialog dialog) {
        this.activity = activity;
        this.profileId = profileId;
        this.item = item;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View v) {
        SettingsManager sManager = SettingsManager.getInstance(activity);
        ProfilePreferences.getInstance(activity).setPassword(profileId, 
                sManager.getPassword());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Missing preferences fall back to empty strings, so the profile always receives a
        // three-element array in the order question, answer, hint.
        String question = prefs.getString("pref_lock_question", "");
        String answer = prefs.getString("pref_lock_answer", "");
        String hint = prefs.getString("pref_lock_hint", "");
        ProfilePreferences.getInstance(activity).setSecurityQuestions(profileId,
                new String[] {question, answer, hint});
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("key_id", item.getId());
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
