/*
 * Starts a one-shot network-provider fix, the fallback when GPS is off or found nothing. The
 * constructor binds the handler and the location service. start registers a
 * NetworkLocationListener and a 15-second NetworkTimeoutTimer. These share the located, handled
 * and listener fields and post arg1 3 or 2 to the handler.
 */
package com.hi.applock.antitheft.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class NetworkLocator {
    LocationManager locationManager;
    Handler handler;
    LocationListener listener;
    boolean located;
    boolean handled;
    private CountDownTimer timer;

    public NetworkLocator(Context context, Handler handler) {
        this.handler = handler;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.located = false;
        this.handled = false;
    }

    public final void start() {
        // With a null handler nobody can receive a result, so nothing starts. Without a location
        // service, arg1 2 reports failure at once.
        if (this.handler != null) {
            if (this.locationManager == null) {
                Message message = this.handler.obtainMessage();
                message.arg1 = 2;
                this.handler.sendMessage(message);
                return;
            }
            this.timer = new NetworkTimeoutTimer(this, 15000, 1000);
            this.listener = new NetworkLocationListener(this);
            this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000,
                    0, this.listener, Looper.getMainLooper());
            this.timer.start();
        }
    }
}
