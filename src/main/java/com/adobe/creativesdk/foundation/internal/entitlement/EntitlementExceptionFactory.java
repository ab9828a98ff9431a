package com.adobe.creativesdk.foundation.internal.entitlement;

import com.adobe.creativesdk.foundation.adobeinternal.entitlement.AdobeEntitlementErrorCode;
import com.adobe.creativesdk.foundation.adobeinternal.entitlement.AdobeEntitlementException;

import java.util.HashMap;

/*--------------------------------------------------------------------------
 * Entitlement exception creation
 * --------------------------------------------------------------------------
 */
public class EntitlementExceptionFactory {
    /**
     * Create an {@link AdobeEntitlementException} of the given error code with a given message and error path.
     * @param errorCode code representing the error that occured
     * @param exception underlying exception if any
     * @param apiName error path, stored in the error info when not null
     * @param message message describing the error
     * @return exception object
     */
    public static AdobeEntitlementException createException(AdobeEntitlementErrorCode errorCode, Exception exception,  String apiName, String message) {
        HashMap<String, Object> errorInfo = new HashMap<>();
        if (apiName != null) {
            // The path key exists only when apiName is given, so readers must allow for its
            // absence.
            errorInfo.put("AdobeErrorPathKey", apiName);
        }
        // errorInfo is never null; with no apiName it is an empty map. The underlying exception
        // may be null.
        return new AdobeEntitlementException(errorCode, message, errorInfo, exception);
    }
}
