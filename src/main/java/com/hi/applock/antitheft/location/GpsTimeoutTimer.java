/*
 * Drives the GPS attempt for 10 seconds, checking once a second whether GpsLocationListener has a
 * fix. A fix seen on a tick is sent to the handler with arg1 1 and marks handled. If nothing was
 * sent by the end, onFinish sends the last known GPS location (arg1 1) or arg1 0, which makes
 * LocationHandler fall back to network location. onFinish then unregisters the listener.
 */
package com.hi.applock.antitheft.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

final class GpsTimeoutTimer extends CountDownTimer {
    private final Handler handler;
    final GpsLocator owner;
    
    GpsTimeoutTimer(GpsLocator owner, long millisInFuture, long countDownInterval, Handler handler) {
        super(10000, 1000);
        this.owner = owner;
        this.handler = handler;
    }

    public final void onFinish() {
        if (!owner.handled) {
            String msg = "onFinish,  isLocated: " + owner.located;
            
            Location location = owner.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                LocationResult result = new LocationResult();
                result.latitude = Double.toString(location.getLatitude());
                result.longitude = Double.toString(location.getLongitude());
                
                Message message = handler.obtainMessage();
                message.arg1 = 1;
                message.obj = result;
                handler.sendMessage(message);
            } else {
                Message message = handler.obtainMessage();
                message.arg1 = 0;
                handler.sendMessage(message);
            }
        }
        String handledMsg = "onFinish,  isHandler: " + owner.handled;
        if (owner.listener != null) {
            owner.locationManager.removeUpdates(owner.listener);
            owner.listener = null;
            // Clearing locationManager after removal means the owning GpsLocator fetches a fresh
            // one on its next isGpsAvailable or start call.
            owner.locationManager = null;
        }
    }

    public final void onTick(long millisUntilFinished) {
        // handled lets only one result leave per attempt; for example, a fix at 3.2 s is reported
        // on the next tick, about 4 s in, and onFinish then sends nothing.
        if (owner.located && !owner.handled) {
            Location location = owner.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            LocationResult result = new LocationResult();
            result.latitude = Double.toString(location.getLatitude());
            result.longitude = Double.toString(location.getLongitude());
            
            Message message = handler.obtainMessage();
            message.arg1 = 1;
            message.obj = result;
            handler.sendMessage(message);
            
            owner.handled = true;
        }
        String str = "onTick, isLocated: " + owner.located + "   isHandler: " + owner.handled;
    }
}
