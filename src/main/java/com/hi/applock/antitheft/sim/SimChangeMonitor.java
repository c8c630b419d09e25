/*
 * Holds the context and runs SimChangeSmsTask on a new thread each time start is called.
 */
package com.hi.applock.antitheft.sim;

import android.content.Context;

public final class SimChangeMonitor {
    static DeliveryResultReceiver deliveryReceiver;
    Context context;
    Runnable smsTask = new SimChangeSmsTask(this);

    public SimChangeMonitor(Context context) {
        this.context = context;
    }

    public final void start() {
        new Thread(smsTask).start();
    }
}
