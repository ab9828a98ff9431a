/*
 * Asset transfer that wraps the caller's handler in a PhotoTransferHandler before running the base
 * transfer.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;

public class PhotoAssetTransfer extends AssetTransfer
{
    
    public PhotoAssetTransfer()
    {
        super();
    }

    public PhotoAssetTransfer(ResourceItem source, ResourceItem target)
    {
        super(source, target);
    }

    @Override
    public void execute(TransferHandler handler, ErrorCallback errorHandler)
    {
        // The base class receives the wrapper, not the caller's handler.
        super.execute(new PhotoTransferHandler(this, this, handler), errorHandler);
    }

    @Override
    public boolean equals(Object other)
    {
        // Null or any non-PhotoAssetTransfer is unequal; otherwise the base class comparison
        // decides.
        if (!(other instanceof PhotoAssetTransfer))
        {
            return false;
        }
        return super.equals(other);
    }
}
