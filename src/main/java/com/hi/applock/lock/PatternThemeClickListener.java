/*
 * Click handler holding its PatternLockActivity and handing it to the static openThemePicker; it
 * keeps no other state.
 */
package com.hi.applock.lock;

import android.view.View;

final class PatternThemeClickListener implements View.OnClickListener {
    final PatternLockActivity activity;

    PatternThemeClickListener(PatternLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The theme button opens the theme picker.
        PatternLockActivity.openThemePicker(activity);
    }
}
