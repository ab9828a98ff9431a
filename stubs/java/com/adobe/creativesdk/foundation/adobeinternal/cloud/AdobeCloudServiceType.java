// Stand-in for the asset-browser SDK's cloud layer (not in the first commit): the kinds of service a
// cloud offers.
package com.adobe.creativesdk.foundation.adobeinternal.cloud;

public enum AdobeCloudServiceType {
    AdobeCloudServiceTypeStorage,
    AdobeCloudServiceTypePhoto,
    AdobeCloudServiceTypeCollaboration
}
