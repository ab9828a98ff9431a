// Stand-in for the asset-browser SDK's cloud registry (cloud layer, not in the first commit). It is the
// same manager as CloudManager.
package com.adobe.creativesdk.foundation.adobeinternal.cloud;

public class CloudRegistry {
    public static CloudManager getInstance() {
        return CloudManager.getInstance();
    }
}
