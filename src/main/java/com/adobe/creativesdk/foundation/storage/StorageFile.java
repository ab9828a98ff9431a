package com.adobe.creativesdk.foundation.storage;

/**
 * A container of assets, held by a browser item with a position.
 */
public class StorageFile extends AssetTransfer {
}
