/*
 * Completion callback that forwards a list result unchanged to an optional delegate.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.BitmapCallback;

import java.util.ArrayList;

class CatalogListCallback implements BitmapCallback
{
    final AdobePhotoCatalog catalog;
    final BitmapCallback delegate;
    
    CatalogListCallback(AdobePhotoCatalog catalog, BitmapCallback delegate)
    {
        super();
        this.catalog = catalog;
        this.delegate = delegate;
    }

    @Override
    public void onCompletion(Object data)
    {
        this.deliver((ArrayList) data);
    }

    public void deliver(ArrayList collections)
    {
        if (delegate != null)
        {
            // With no delegate the list is dropped; data must be an ArrayList or null, else the
            // cast in onCompletion throws.
            delegate.onCompletion(collections);
        }
    }
}
