package com.adobe.creativesdk.foundation.internal.storage.model.resources;

import org.json.JSONObject;

/**
 * A folder of the storage service, as its reply describes it.
 */
public class ResourceCollection extends ResourceItem {
    public static ResourceCollection fromJson(JSONObject entry) {
        ResourceCollection collection = new ResourceCollection();
        collection.read(entry);
        return collection;
    }
}
