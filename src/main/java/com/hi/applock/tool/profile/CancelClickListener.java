/*
 * Closes the chooser activity on click without calling saveSelectedApps, so the selection is not
 * written.
 */
package com.hi.applock.tool.profile;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final ChoseAppActivity activity;

    CancelClickListener(ChoseAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
