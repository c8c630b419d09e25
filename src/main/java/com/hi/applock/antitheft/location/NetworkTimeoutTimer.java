/*
 * Watches for a network fix for 15 seconds with 1-second ticks, like GpsTimeoutTimer but posting
 * through the locator's own handler. A fix seen on a tick goes out with arg1 3 and sets handled.
 * Otherwise onFinish sends the last known network location with arg1 3, or sends arg1 2, which
 * LocationHandler reports as failure; no further fallback follows.
 */
package com.hi.applock.antitheft.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.CountDownTimer;
import android.os.Message;

final class NetworkTimeoutTimer extends CountDownTimer {
    final NetworkLocator owner;

    NetworkTimeoutTimer(NetworkLocator owner, long millisInFuture, long countDownInterval) {
        super(15000, 1000);
        this.owner = owner;
    }

    public final void onFinish() {
        if (!owner.handled) {
            Location location = owner.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                LocationResult result = new LocationResult();
                result.latitude = Double.toString(location.getLatitude());
                result.longitude = Double.toString(location.getLongitude());
                
                Message message = owner.handler.obtainMessage();
                message.arg1 = 3;
                message.obj = result;
                owner.handler.sendMessage(message);
            } else {
                Message message = owner.handler.obtainMessage();
                message.arg1 = 2;
                owner.handler.sendMessage(message);
            }
        }
        // Unregisters the listener even when it already removed itself on a fix. Unlike
        // GpsTimeoutTimer, it keeps locationManager.
        if (owner.listener != null) {
            owner.locationManager.removeUpdates(owner.listener);
            owner.listener = null;
        }
    }

    public final void onTick(long arg0) {
        // located is set by the listener; handled stops a later tick or onFinish from sending a
        // second result.
        if (owner.located && !owner.handled) {
            Location location = owner.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            LocationResult result = new LocationResult();
            result.latitude = Double.toString(location.getLatitude());
            result.longitude = Double.toString(location.getLongitude());
            
            Message stopMessage = owner.handler.obtainMessage();
            stopMessage.arg1 = 3;
            stopMessage.obj = result;
            owner.handler.sendMessage(stopMessage);
            
            owner.handled = true;
        }
    }
}
