/*
 * Error callback that forwards an AdobeCSDKException to an optional delegate.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;

class CollectionErrorCallback implements ErrorCallback
{
    final AdobePhotoCollection collection;
    final ErrorCallback delegate;
    
    CollectionErrorCallback(AdobePhotoCollection collection, ErrorCallback delegate)
    {
        super();
        this.collection = collection;
        this.delegate = delegate;
    }

    @Override
    public void onError(Object o)
    {
        // Any other error object makes this cast throw.
        this.handleError((AdobeCSDKException) o);
    }

    public void handleError(AdobeCSDKException error)
    {
        // Unlike the list error callbacks, nothing is logged here: with no delegate the error is
        // silently dropped.
        if (delegate != null)
        {
            delegate.onError(error);
        }
    }
}
