/*
 * Long-click handler that retries laying out a LockActivity: it sets the stored layout, flags
 * content as set, dismisses the given dialog and then runs markContentReady.
 */
package com.hi.applock.lock;

import android.app.AlertDialog;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.util.Tracker;

final class OomLongClickListener implements View.OnLongClickListener {
    final LockActivity activity;
    private final AlertDialog dialog;

    OomLongClickListener(LockActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        dialog = alertDialog;
    }

    @Override
	public final boolean onLongClick(View v) {
        // An OutOfMemoryError is reported as an event instead of crashing, other exceptions are
        // dropped, and the long click is always consumed.
        try {
            activity.setContentView(activity.layoutResId);
            activity.mContentSet = true;
            dialog.dismiss();
            activity.markContentReady();
        } catch (OutOfMemoryError e) {
            try {
                // If tracking throws, the tracker first gets the activity as context and the event
                // is sent once more.
                Tracker.trackEvent("Error", "oom_in_lockAct_onCreate_onLongClick");
            } catch (Exception e2) {
                EasyTracker.getInstance().setContext(activity);
                Tracker.trackEvent("Error", "oom_in_lockAct_onCreate_onLongClick");
            }
        } catch (Exception e) {
        	
        }
        return true;
    }
}
