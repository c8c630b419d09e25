package com.hi.applock.lock;

import android.view.View;

final class PatternForgetClickListener implements View.OnClickListener {
    final PatternLockActivity activity;

    PatternForgetClickListener(PatternLockActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        // Opens the same dialog as menu link type 2.
        PatternLockActivity.showForgotDialog(activity);
    }
}
