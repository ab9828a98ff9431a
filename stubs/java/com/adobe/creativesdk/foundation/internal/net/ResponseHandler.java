// Stand-in for the asset-browser SDK's raw reply handler (network layer, not in the first commit).
package com.adobe.creativesdk.foundation.internal.net;

import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

public interface ResponseHandler {
    void onResponse(NetworkResponse response);

    void onError(AdobeNetworkException error);
}
