// Stand-in for the Cast Companion Library's com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException (not served here).
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class CastException extends Exception {
    public CastException() {
    }
}
