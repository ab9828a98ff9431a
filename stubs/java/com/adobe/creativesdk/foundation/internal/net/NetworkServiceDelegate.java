// Stand-in for the asset-browser SDK's network-service delegate (network layer, not in the first commit).
package com.adobe.creativesdk.foundation.internal.net;

public interface NetworkServiceDelegate {
    boolean reauthenticate(NetworkService service);

    void onConnectionLost(NetworkService service);

    void onConnectionRestored(NetworkService service);
}
