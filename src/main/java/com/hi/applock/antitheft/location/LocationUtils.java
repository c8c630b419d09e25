/*
 * Declares a public final class with no members, so it has no behavior.
 */
package com.hi.applock.antitheft.location;

public final class LocationUtils {
    
}
