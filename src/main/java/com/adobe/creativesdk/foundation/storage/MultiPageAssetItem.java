/*
 * Result item that keeps a multi-page asset in the inherited resource field; getAsset casts it
 * back.
 */
package com.adobe.creativesdk.foundation.storage;

public class MultiPageAssetItem extends ResourceBrowserItem
{
    MultiPageAssetItem(AdobeMultiPageAsset asset)
    {
        super();
        this.resource = asset;
    }
    
    public AdobeMultiPageAsset getAsset()
    {
        return (AdobeMultiPageAsset) resource;
    }
}
