/*
 * Ends the update wizard when the info view is clicked, passing that view's context to
 * UpdateWizardActivity.completeWizard.
 */
package com.hi.applock.wizard;

import android.view.View;

/**
 * The click listener for UpdateInfoView
 */
final class UpdateInfoClickListener implements android.view.View.OnClickListener {

    UpdateInfoClickListener(UpdateInfoView view) {
        infoView = view;
    }

    @Override
    public final void onClick(View v) {
    	UpdateWizardActivity.completeWizard(infoView.context);
    }

    final UpdateInfoView infoView;
}
