package com.telvono.sdk.exception;

/**
 * No user is signed in, so nothing can be published.
 */
public class BehanceSDKUserNotAuthenticatedException extends Exception {

    public BehanceSDKUserNotAuthenticatedException(String message) {
        super(message);
    }
}
