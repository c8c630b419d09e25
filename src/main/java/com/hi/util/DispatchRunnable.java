package com.hi.util;

import com.google.analytics.tracking.android.GAServiceManager;

final class DispatchRunnable implements Runnable {

    DispatchRunnable(GoogleAnalyticsReceiver activity) {
        this.receiver = activity;
    }

    @Override
    public final void run() {
        try {
            GAServiceManager.getInstance().dispatch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final GoogleAnalyticsReceiver receiver;
}
