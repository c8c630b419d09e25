/*
 * Runs on the service's background looper and turns locator messages into LocationService calls,
 * keyed by arg1: 0 starts network location, 1 and 3 carry a LocationResult, and 2 reports failure.
 */
package com.hi.applock.antitheft.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class LocationHandler extends Handler {
    final LocationService service;
    Context context = null;

    public LocationHandler(LocationService service, Looper looper, Context context) {
        super(looper);
        this.service = service;
        this.context = context;
    }

    public final void handleMessage(Message msg) {
        // Codes 1 (GPS) and 3 (network) are handled alike; any other code matches no case, so
        // sendLocationResult is not called.
        switch (msg.arg1) {
            case 0:
                service.startNetworkLocation();
                break;
            case 1:
            case 3:
                // obj may be absent or lack a coordinate; either case is broadcast as a failure
                // rather than thrown.
                LocationResult locationResult = (LocationResult)msg.obj;
                if(locationResult != null && 
                        locationResult.latitude != null &&
                        locationResult.longitude != null){
                    String msgStr = "get location success  lat=" + locationResult.latitude + "/ lng= " + locationResult.longitude ;
                    service.sendLocationResult(true, locationResult.latitude, locationResult.longitude);
                    break;
                }else{
                    service.sendLocationResult(false, null, null);
                    break;
                }
            case 2:
                service.sendLocationResult(false, null, null);
                break;
        }
    }
}
