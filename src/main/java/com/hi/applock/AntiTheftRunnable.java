/*
 * Runnable that, once posted on a handler, starts a SimChangeMonitor with the application context
 * and then drops any further queued posts of itself from that handler.
 */
package com.hi.applock;

import android.content.Context;
import android.os.Handler;

import com.hi.applock.antitheft.sim.SimChangeMonitor;

/**
 * Posted by EventReceiver a minute after boot while anti-theft is on: checks the SIM card.
 */
final class AntiTheftRunnable implements Runnable {
    private final Context context;
    private final Handler handler;
    final EventReceiver receiver;

    AntiTheftRunnable(EventReceiver receiver, Context context, Handler handler) {
        this.receiver = receiver;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public final void run() {
        new SimChangeMonitor(context.getApplicationContext()).start();
        // Clears any repeat posting of this runnable still queued, so each post runs the check
        // once.
        handler.removeCallbacks(this);
    }
}
