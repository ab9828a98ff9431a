/*
 * Error callback for listing a photo collection's assets: it hands the error to a delegate or,
 * when there is none, logs a warning.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.creativesdk.foundation.internal.utils.logging.Logger;

class AssetsListErrorCallback implements ErrorCallback
{
    final AdobePhotoCollection collection;
    final ErrorCallback delegate;
    final AdobePhotoCollection failedCollection;
    
    AssetsListErrorCallback(AdobePhotoCollection collection, ErrorCallback delegate, AdobePhotoCollection failedCollection)
    {
        super();
        this.collection = collection;
        this.delegate = delegate;
        this.failedCollection = failedCollection;
    }

    @Override
    public void onError(Object o)
    {
        // The argument must be an AdobeCSDKException, or the cast throws.
        this.handleError((AdobeCSDKException) o);
    }

    public void handleError(AdobeCSDKException error)
    {
        // A delegate takes the error in place of the log; only without one is the warning written,
        // naming failedCollection.
        if (delegate != null)
        {
            delegate.onError(error);
            return;
        }

        Logger.log(Level.WARN, AdobePhotoCollection.class.getSimpleName(), "Failed to list the assets in  " + this.failedCollection._name);
    }
    
}
