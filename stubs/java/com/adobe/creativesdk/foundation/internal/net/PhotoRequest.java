// Stand-in for the asset-browser SDK's photo-service request (network layer, not in the first commit).
package com.adobe.creativesdk.foundation.internal.net;

import java.net.URL;

public class PhotoRequest extends NetworkRequest {
    public PhotoRequest(URL url, String method) {
        super(url, method);
    }
}
