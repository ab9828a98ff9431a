package com.adobe.creativesdk.foundation.storage;

/**
 * Told when an AssetTransfer has written its target.
 */
public interface TransferHandler {
    void onTransferred(AssetTransfer transfer);
}
