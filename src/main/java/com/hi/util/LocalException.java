/*
 * Checked exception with an optional message, adding nothing else to Exception.
 */
package com.hi.util;

public final class LocalException extends Exception {

    public LocalException() {
    }

    public LocalException(String msg) {
        super(msg);
    }
}
