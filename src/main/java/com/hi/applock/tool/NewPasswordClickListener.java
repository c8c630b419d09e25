/*
 * Handles the dialog button for choosing a fresh profile password. It opens WizardActivity with
 * the profile id and a flag marking a profile setup, then dismisses the dialog that
 * ToolActivity.openProfile passed in. Nothing is written to profile preferences here.
 */
package com.hi.applock.tool;

import android.content.Intent;
import android.view.View;

import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.wizard.WizardActivity;

final class NewPasswordClickListener implements View.OnClickListener {
    
    private final ToolItem item;
    final ToolActivity activity;
    private final CustomAlertDialog dialog;
    
    NewPasswordClickListener(final ToolActivity activity, final ToolItem item,
            final CustomAlertDialog dialog) {
        this.activity = activity;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
    	Intent intent = new Intent(activity, WizardActivity.class);
		intent.putExtra("key_profile_id", item.getId());
		intent.putExtra("key_type_profile", true);
		activity.startActivity(intent);
        dialog.dismiss();
    }
}
