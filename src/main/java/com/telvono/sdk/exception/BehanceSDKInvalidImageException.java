package com.telvono.sdk.exception;

/**
 * The file to publish is not an image that can be decoded.
 */
public class BehanceSDKInvalidImageException extends Exception {

    public BehanceSDKInvalidImageException(String message) {
        super(message);
    }
}
