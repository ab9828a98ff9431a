// Stand-in for the Cast Companion Library's com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException (not served here).
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class NoConnectionException extends Exception {
    public NoConnectionException() {
    }
}
