/*
 * Starts a one-shot GPS fix for LocationService: isGpsAvailable checks that the GPS provider is
 * enabled, then start registers a GpsLocationListener and runs a GpsTimeoutTimer. The listener and
 * timer share the package-private locationManager, listener, located and handled fields. The
 * listener sets located, and the timer reports to the handler and sets handled.
 */
package com.hi.applock.antitheft.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * GpsLocator for Gps location
 *
 */
public final class GpsLocator {
    private CountDownTimer timer;
    LocationManager locationManager;
    LocationListener listener;
    boolean located;
    boolean handled;

    public final boolean isGpsAvailable(Context context) {
        if (this.locationManager == null) {
            this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        // getProviders(true) lists only enabled providers, so false means GPS is off or absent.
        List<String> providers = this.locationManager.getProviders(true);
        if (providers != null && providers.contains(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }

    /**
     * Resets both flags before arming, so a reused locator does not report an earlier fix. Updates
     * are delivered on the main looper every 1000 ms, with no minimum distance.
     */
    public final void start(Context context, Handler handler) {
        if (this.locationManager == null) {
            this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        
        this.located = false;
        this.handled = false;
        this.timer = new GpsTimeoutTimer(this, 10000, 1000, handler);
        this.listener = new GpsLocationListener(this);
	this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0.0f, this.listener, Looper.getMainLooper());
        this.timer.start();
    }
}
