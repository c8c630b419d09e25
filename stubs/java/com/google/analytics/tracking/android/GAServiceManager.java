// Stand-in for Google Analytics v2's GAServiceManager, which no registry serves: nothing is queued, so dispatch sends nothing.
package com.google.analytics.tracking.android;

/**
 * Shared singleton whose dispatch has an empty body.
 */
public final class GAServiceManager {
    private static final GAServiceManager INSTANCE = new GAServiceManager();

    public static GAServiceManager getInstance() {
        return INSTANCE;
    }

    public void dispatch() {
    }
}
