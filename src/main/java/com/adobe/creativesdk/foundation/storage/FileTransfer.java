package com.adobe.creativesdk.foundation.storage;

/**
 * The files of a folder, as the container of an opened asset.
 */
public class FileTransfer extends AssetTransfer {
}
