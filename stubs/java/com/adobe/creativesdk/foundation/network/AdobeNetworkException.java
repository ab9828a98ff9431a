// Stand-in for the asset-browser SDK's network error (network layer, not in the first commit). The data map
// carries the HTTP status under "AdobeNetworkHTTPStatus" and the server's reply under "Response".
package com.adobe.creativesdk.foundation.network;

import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;

import java.util.HashMap;

public class AdobeNetworkException extends AdobeCSDKException {
    public static final String HTTP_STATUS_KEY = "AdobeNetworkHTTPStatus";
    public static final String RESPONSE_KEY = "Response";

    public enum AdobeNetworkErrorCode {
        AdobeNetworkErrorBadRequest,
        AdobeNetworkErrorCancelled,
        AdobeNetworkErrorNoCloudSpecified,
        AdobeNetworkErrorNotEntitledToService,
        AdobeNetworkErrorOffline,
        AdobeNetworkErrorServiceDisconnected,
        AdobeNetworkErrorFileDoesNotExist,
        AdobeNetworkErrorTimeout
    }

    private final AdobeNetworkErrorCode errorCode;

    public AdobeNetworkException(AdobeNetworkErrorCode errorCode) {
        this(errorCode, null);
    }

    public AdobeNetworkException(AdobeNetworkErrorCode errorCode, HashMap data) {
        super(data, null, errorCode.name());
        this.errorCode = errorCode;
    }

    /** A failed request: the reply's status and the reply itself go into the data map. */
    public static AdobeNetworkException forResponse(NetworkResponse response) {
        HashMap<String, Object> data = new HashMap<>();
        data.put(HTTP_STATUS_KEY, response.getStatusCode());
        data.put(RESPONSE_KEY, response);
        AdobeNetworkErrorCode code = response.getStatusCode() == 404 ? AdobeNetworkErrorCode.AdobeNetworkErrorFileDoesNotExist
                : response.getStatusCode() == 403 ? AdobeNetworkErrorCode.AdobeNetworkErrorNotEntitledToService
                : AdobeNetworkErrorCode.AdobeNetworkErrorBadRequest;
        return new AdobeNetworkException(code, data);
    }

    public AdobeNetworkErrorCode getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return getMessage();
    }

    public NetworkResponse getResponse() {
        return getData() != null ? (NetworkResponse) getData().get(RESPONSE_KEY) : null;
    }

    /** The HTTP status of the failed reply, or 0 when no reply came. */
    public int getStatusCode() {
        Object status = getData() != null ? getData().get(HTTP_STATUS_KEY) : null;
        return status instanceof Integer ? (Integer) status : 0;
    }
}
