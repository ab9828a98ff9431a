package com.telvono.sdk.exception;

/**
 * The signed-in user may not use the publishing service.
 */
public class BehanceSDKUserNotEntitledException extends Exception {

    public BehanceSDKUserNotEntitledException(String message) {
        super(message);
    }
}
