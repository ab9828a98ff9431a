// Stand-in for the asset-browser SDK's network reachability value (network layer, not in the first
// commit), posted with AdobeNetworkStatusChangeNotification under "AdobeNetworkReachabilityStatusKey".
package com.adobe.creativesdk.foundation.adobeinternal.net;

public class NetworkReachabilityStatus {
    public enum Status {
        AdobeNetworkNotReachable,
        AdobeNetworkReachableViaWiFi,
        AdobeNetworkReachableViaMobileData
    }

    public final Status statusCode;

    public NetworkReachabilityStatus(Status statusCode) {
        this.statusCode = statusCode;
    }
}
