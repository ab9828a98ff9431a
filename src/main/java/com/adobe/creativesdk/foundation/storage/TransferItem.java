package com.adobe.creativesdk.foundation.storage;

/**
 * A photo asset transfer together with its position.
 */
public class TransferItem extends BrowserItem
{
    PhotoAssetTransfer transfer;
    /**
     * Stored as given; no range check is made.
     */
    int position;
    
    public TransferItem(PhotoAssetTransfer transfer, int position)
    {
        super();
        this.transfer = transfer;
        this.position = position;
    }
}
