// Stand-in for the asset-browser SDK's entitlement error (not in the first commit).
package com.adobe.creativesdk.foundation.adobeinternal.entitlement;

import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;

import java.util.HashMap;

public class AdobeEntitlementException extends AdobeCSDKException {
    private final AdobeEntitlementErrorCode errorCode;

    public AdobeEntitlementException(AdobeEntitlementErrorCode errorCode, String description, HashMap data, Exception cause) {
        super(data, cause, description);
        this.errorCode = errorCode;
    }

    public AdobeEntitlementErrorCode getErrorCode() {
        return errorCode;
    }
}
