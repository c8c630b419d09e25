/*
 * Delayed step of the lock-phone action. When run, it enables home lock through SettingsManager
 * and sends the homeself broadcast from the application context. It then removes its own pending
 * posts from the handler that scheduled it.
 */
package com.hi.applock.antitheft;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.hi.applock.SettingsManager;

final class HomeBroadcastTask implements Runnable {
    private final Context context;
    private final Handler handler;
    final AntiTheftReceiver receiver;

    HomeBroadcastTask(AntiTheftReceiver receiver, Context context, Handler handler) {
        this.receiver = receiver;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public final void run() {
        SettingsManager.getInstance(context.getApplicationContext()).setHomeLockEnable(true);
        context.getApplicationContext().sendBroadcast(new Intent("com.hi.applock.homeself"));
        handler.removeCallbacks(this);
    }
}
