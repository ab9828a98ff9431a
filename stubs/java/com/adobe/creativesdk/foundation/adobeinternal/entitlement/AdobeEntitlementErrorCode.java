// Stand-in for the asset-browser SDK's entitlement error codes (not in the first commit).
package com.adobe.creativesdk.foundation.adobeinternal.entitlement;

public enum AdobeEntitlementErrorCode {
    AdobeEntitlementErrorUnexpectedResponse,
    AdobeEntitlementErrorOffline,
    AdobeEntitlementErrorNotEntitled
}
