package com.adobe.creativesdk.foundation.storage;

/**
 * A storage resource that holds other resources, such as a folder.
 */
public class AssetCollection extends AdobeStorageResource {

    protected AssetCollection() {
        super();
    }

    public String getName() {
        return description;
    }
}
