// Stand-in for the asset-browser SDK's cloud manager under its public name (cloud layer, not in the first
// commit). It is the same manager as CloudManager.
package com.adobe.creativesdk.foundation.adobeinternal.cloud;

public class AdobeCloudManager {
    public static CloudManager getSharedInstance() {
        return CloudManager.getInstance();
    }
}
