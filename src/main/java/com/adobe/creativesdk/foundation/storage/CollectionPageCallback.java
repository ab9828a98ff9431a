/*
 * Page callback that passes each page of assets to an optional delegate.
 */
package com.adobe.creativesdk.foundation.storage;

import java.util.ArrayList;

class CollectionPageCallback implements PhotoPageCallback
{
    final AdobePhotoCollection collection;
    final PhotoPageCallback delegate;
    
    CollectionPageCallback(AdobePhotoCollection collection, PhotoPageCallback delegate)
    {
        super();
        this.collection = collection;
        this.delegate = delegate;
    }

    @Override
    public void onPage(ArrayList assets, AdobePhotoPage page1, AdobePhotoPage page)
    {
        if (delegate != null)
        {
            // Both page arguments go through unchanged and in their order; with no delegate the
            // page is dropped.
            delegate.onPage(assets, page1, page);
        }
    }
}
