/*
 * Forwards the completion of a photo transfer to a wrapped handler.
 */
package com.adobe.creativesdk.foundation.storage;

/**
 * Hands a finished photo transfer to the caller's handler.
 */
class PhotoTransferHandler implements TransferHandler {
    final PhotoAssetTransfer owner;
    final PhotoAssetTransfer transfer;
    final TransferHandler delegate;

    PhotoTransferHandler(PhotoAssetTransfer owner, PhotoAssetTransfer transfer, TransferHandler delegate) {
        this.owner = owner;
        this.transfer = transfer;
        this.delegate = delegate;
    }

    @Override
    public void onTransferred(AssetTransfer done) {
        // Passes on the transfer given at construction, not the one it is called with. It does
        // nothing when the delegate is null.
        if (delegate != null) {
            delegate.onTransferred(transfer);
        }
    }
}
