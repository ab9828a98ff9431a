package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

import java.util.HashMap;

/**
 * An error of the storage service. The data map may carry the HTTP status and the reply.
 */
public class AdobeAssetException extends AdobeCSDKException {
    private final AdobeAssetErrorCode errorCode;

    public AdobeAssetException(AdobeAssetErrorCode errorCode) {
        this(errorCode, null);
    }

    public AdobeAssetException(AdobeAssetErrorCode errorCode, HashMap data) {
        super(data, null, errorCode.name());
        this.errorCode = errorCode;
    }

    public AdobeAssetErrorCode getErrorCode() {
        return errorCode;
    }

    /** The HTTP status of the failed reply, or null when there was no reply. */
    public Integer getHttpStatusCode() {
        Object status = getData() != null ? getData().get(AdobeNetworkException.HTTP_STATUS_KEY) : null;
        return status instanceof Integer ? (Integer) status : null;
    }

    public NetworkResponse getResponse() {
        return getData() != null ? (NetworkResponse) getData().get(AdobeNetworkException.RESPONSE_KEY) : null;
    }
}
