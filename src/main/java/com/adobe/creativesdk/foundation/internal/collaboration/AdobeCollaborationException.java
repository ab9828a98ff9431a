package com.adobe.creativesdk.foundation.internal.collaboration;

import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;

/**
 * An error of the collaboration service, with the HTTP status of its reply when there was one.
 */
public class AdobeCollaborationException extends AdobeCSDKException {
    private final AdobeCollaborationErrorCode errorCode;
    private final Integer statusCode;

    public AdobeCollaborationException(AdobeCollaborationErrorCode errorCode, String description, Integer statusCode) {
        super(null, null, description);
        this.errorCode = errorCode;
        this.statusCode = statusCode;
    }

    public AdobeCollaborationErrorCode getErrorCode() {
        return errorCode;
    }

    /** The reply's HTTP status, or 0 when none came. */
    public int getStatusCode() {
        return statusCode != null ? statusCode : 0;
    }
}
