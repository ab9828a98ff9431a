// Stand-in for the asset-browser SDK's entitlement service (cloud layer, not in the first commit). A
// cloud's services are listed one a line in its file "entitlements"; with no such file the cloud is
// entitled to storage only.
package com.adobe.creativesdk.foundation.adobeinternal.cloud;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AdobeEntitlementServices {
    private static final AdobeEntitlementServices instance = new AdobeEntitlementServices();

    public static AdobeEntitlementServices getInstance() {
        return instance;
    }

    public boolean isEntitledToService(String service, AdobeCloud cloud) {
        if (cloud == null || service == null) {
            return false;
        }
        File list = new File(cloud.getRoot(), "entitlements");
        if (!list.isFile()) {
            return "storage".equals(service);
        }
        try {
            for (String line : Files.readAllLines(list.toPath(), StandardCharsets.UTF_8)) {
                if (service.equalsIgnoreCase(line.trim())) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }
}
