// Stand-in for Google Analytics v2's EasyTracker, which no registry serves: the members the app calls, sending nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public final class EasyTracker {
    private static final EasyTracker INSTANCE = new EasyTracker();
    private static final Tracker TRACKER = new Tracker();

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public static Tracker getTracker() {
        return TRACKER;
    }

    /**
     * The context is ignored, whereas Google's EasyTracker reads its tracking settings through it.
     */
    public void setContext(Context context) {
    }

    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }

    public static final class Tracker {
        public void trackEvent(String category, String action, String label, Long value) {
        }

        public void trackView(String screenName) {
        }
    }
}
