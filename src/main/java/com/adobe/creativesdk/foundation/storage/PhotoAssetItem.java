package com.adobe.creativesdk.foundation.storage;

public class PhotoAssetItem extends BrowserItem
{
    protected PhotoAssetItem(AdobePhotoAsset asset)
    {
        super();
        this.asset = asset;
    }
    
    /**
     * Assigned once by the constructor; subclasses can read it.
     */
    protected AdobePhotoAsset asset;

    /**
     * The chosen photo, as MultiPageAssetItem hands back a chosen file.
     */
    public AdobePhotoAsset getAsset()
    {
        return asset;
    }
}
