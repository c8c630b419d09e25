/*
 * Click listener that opens the PatternLockActivity's lockMenu anchored on the clicked view.
 */
package com.hi.applock.lock;

import android.view.View;

final class PatternMenuClickListener implements View.OnClickListener {
    final PatternLockActivity activity;

    PatternMenuClickListener(PatternLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.lockMenu.showMenu(v, true);
    }
}
