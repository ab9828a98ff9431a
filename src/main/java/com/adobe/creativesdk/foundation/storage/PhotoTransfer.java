package com.adobe.creativesdk.foundation.storage;

/**
 * The photos of an album, as the container of an opened photo.
 */
public class PhotoTransfer extends AssetTransfer {
}
