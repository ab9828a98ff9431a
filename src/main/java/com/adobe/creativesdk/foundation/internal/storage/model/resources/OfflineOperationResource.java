package com.adobe.creativesdk.foundation.internal.storage.model.resources;

/**
 * The source or target resource of an offline operation.
 */
public class OfflineOperationResource extends StorageResource {
}
