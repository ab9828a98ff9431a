package com.adobe.creativesdk.foundation.storage;

/**
 * The assets of a collection, as the container of an opened asset.
 */
public class CollectionTransfer extends AssetTransfer {
}
