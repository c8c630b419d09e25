/*
 * Holds a fix as the decimal strings produced by Double.toString in the timers.
 */
package com.hi.applock.antitheft.location;

public final class LocationResult {
    public String latitude;
    public String longitude;
}
