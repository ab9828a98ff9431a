package com.adobe.creativesdk.foundation.storage;

/**
 * The elements of a library, as the container of an opened element.
 */
public class LibraryTransfer extends AssetTransfer {
}
