/*
 * Completion callback that forwards a list to a delegate only when one is set.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.BitmapCallback;

import java.util.ArrayList;

final class NullSafeListCallback implements BitmapCallback
{
    final BitmapCallback delegate;
    
    NullSafeListCallback(BitmapCallback delegate)
    {
        super();
        this.delegate = delegate;
    }

    @Override
    public void onCompletion(Object data)
    {
        // data must be an ArrayList or null, or the cast throws.
        this.deliver((ArrayList) data);
    }

    public void deliver(ArrayList links)
    {
        if (delegate != null)
        {
            delegate.onCompletion(links);
        }
    }
}
