/*
 * Completion callback that forwards a count to an optional delegate.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.BitmapCallback;

class CollectionCountCallback implements BitmapCallback
{
    final AdobePhotoCollection collection;
    final BitmapCallback delegate;
    
    CollectionCountCallback(AdobePhotoCollection collection, BitmapCallback delegate)
    {
        super();
        this.collection = collection;
        this.delegate = delegate;
    }

    @Override
    public void onCompletion(Object data)
    {
        // data must be an Integer or null, else the cast throws; with no delegate the count is
        // dropped.
        this.deliverCount((Integer) data);
    }

    public void deliverCount(Integer count)
    {
        if (delegate != null)
        {
            delegate.onCompletion(count);
        }
    }
}
