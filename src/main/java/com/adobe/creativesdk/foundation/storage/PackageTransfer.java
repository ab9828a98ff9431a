package com.adobe.creativesdk.foundation.storage;

/**
 * The pages of a mobile-creation package, as the container of an opened page.
 */
public class PackageTransfer extends AssetTransfer {
}
