/*
 * Menu callback for PatternLockActivity that opens the forget dialog, both for link type 2 and for
 * any selected view.
 */
package com.hi.applock.lock;

import android.view.View;

import com.hi.applock.ui.MenuActionListener;

final class LockScreenCallback implements MenuActionListener {
    final PatternLockActivity activity;

    LockScreenCallback(PatternLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLinkSelected(int type) {
        // Only type 2 acts; every other link type is a no-op.
        if (type == 2) {
            PatternLockActivity.showForgetDialog(activity);
        }
    }

    @Override
    public final void onViewSelected(View v) {
        // The menu's switch-to-PIN entry asks to unlock with the PIN instead.
        PatternLockActivity.showForgetDialog(activity);
    }
}
