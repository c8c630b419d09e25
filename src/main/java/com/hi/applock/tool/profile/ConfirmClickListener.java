/*
 * Saves the chooser's selection first and then closes it; the lock-app tab rereads the saved list
 * in onStart.
 */
package com.hi.applock.tool.profile;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

    final ChoseAppActivity activity;

    ConfirmClickListener(ChoseAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.saveSelectedApps();
        activity.finish();
    }

}
