// Stand-in for the asset-browser SDK's base error (utils, not in the first commit): an error with a data
// map and an optional cause.
package com.adobe.creativesdk.foundation.internal.utils;

import java.util.HashMap;

public class AdobeCSDKException extends Exception {
    private final HashMap data;

    public AdobeCSDKException(HashMap data, Exception cause) {
        this(data, cause, null);
    }

    public AdobeCSDKException(HashMap data, Exception cause, String message) {
        super(message != null ? message : cause != null ? cause.getMessage() : null, cause);
        this.data = data;
    }

    public HashMap getData() {
        return data;
    }
}
