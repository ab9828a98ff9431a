/*
 * An exception for photo operations that keeps an error code and a description, and hands the
 * error info map and inner exception to the base class.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;

import java.util.HashMap;

public class AdobePhotoException extends AdobeCSDKException {
    private final AdobePhotoErrorCode errorCode;
    private final String description;

    public AdobePhotoException(AdobePhotoErrorCode errorCode) {
        this(errorCode, null, null);
    }

    /**
     * The shorter constructors chain into the four-argument one and pass null for each argument
     * they leave out, so description, error info and the inner exception may all be null.
     */
    public AdobePhotoException(AdobePhotoErrorCode errorCode, HashMap errorInfo, String description) {
        this(errorCode,errorInfo,description, null);
    }

    public AdobePhotoException(AdobePhotoErrorCode errorCode, HashMap errorInfo, String description, Exception internalException) {
        super(errorInfo, internalException);
        this.errorCode = errorCode;
        this.description = description;
    }
}
