/*
 * Stand-in for the Sohu comment SDK (not served by any registry; its comment server is not here): its checked exception.
 */
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {

    public CyanException(String message) {
        super(message);
    }
}
