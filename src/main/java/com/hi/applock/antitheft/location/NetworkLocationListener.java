/*
 * Receives network-provider updates for a NetworkLocator. The first update unregisters this
 * listener and sets located, which NetworkTimeoutTimer checks each tick before rereading the last
 * known network location.
 */
package com.hi.applock.antitheft.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class NetworkLocationListener implements LocationListener {
    final NetworkLocator owner;

    NetworkLocationListener(NetworkLocator owner) {
        this.owner = owner;
    }

    public final void onLocationChanged(Location location) {
        owner.locationManager.removeUpdates(this);
        owner.located = true;
    }

    public final void onProviderDisabled(String provider) {
    }

    public final void onProviderEnabled(String provider) {
    }

    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
