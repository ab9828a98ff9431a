package com.adobe.creativesdk.foundation.internal.storage.model.resources;

/**
 * Whether a storage resource is private or shared.
 */
public enum AdobeCollaborationType {
    ADOBE_COLLABORATION_TYPE_PRIVATE,
    ADOBE_COLLABORATION_TYPE_SHARED_BY_USER,
    ADOBE_COLLABORATION_TYPE_SHARED_WITH_USER
}
