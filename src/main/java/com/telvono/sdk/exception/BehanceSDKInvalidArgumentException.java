package com.telvono.sdk.exception;

/**
 * An argument given to the SDK is missing or unusable.
 */
public class BehanceSDKInvalidArgumentException extends Exception {

    public BehanceSDKInvalidArgumentException(String message) {
        super(message);
    }
}
