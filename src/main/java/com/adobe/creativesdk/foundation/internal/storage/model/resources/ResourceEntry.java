package com.adobe.creativesdk.foundation.internal.storage.model.resources;

/**
 * A resource delivered whole by a transfer (see ResourceListener).
 */
public class ResourceEntry extends ResourceItem {
}
