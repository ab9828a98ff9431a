// Stand-in for the asset-browser SDK's request listener (network layer, not in the first commit): a 2xx
// reply arrives as onSuccess, anything else as onError.
package com.adobe.creativesdk.foundation.internal.net;

import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

public interface NetworkRequestListener {
    void onSuccess(NetworkResponse response);

    void onError(AdobeNetworkException error);
}
