package com.adobe.creativesdk.foundation.internal.storage.model.resources;

/**
 * The SDK's short name for the source or target resource of an offline operation. The short name is kept.
 */
public class b_2 extends StorageResource {
}
