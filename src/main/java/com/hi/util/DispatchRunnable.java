/*
 * Asks GAServiceManager to send queued analytics hits when run; any exception is printed and
 * dropped so the running thread carries on. It keeps the GoogleAnalyticsReceiver it was built
 * with.
 */
package com.hi.util;

import com.google.analytics.tracking.android.GAServiceManager;

final class DispatchRunnable implements Runnable {

    DispatchRunnable(GoogleAnalyticsReceiver receiver) {
        this.receiver = receiver;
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
