// Stand-in for the Cast Companion Library's com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException (not served here).
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class TransientNetworkDisconnectionException extends Exception {
    public TransientNetworkDisconnectionException() {
    }
}
