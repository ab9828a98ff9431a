/*
 * Error callback for catalog listing that forwards to a delegate or logs a warning.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.creativesdk.foundation.internal.utils.logging.Logger;

final class CatalogListErrorCallback implements ErrorCallback
{
    final ErrorCallback delegate;
    
    CatalogListErrorCallback(ErrorCallback delegate)
    {
        super();
        this.delegate = delegate;
    }

    @Override
    public void onError(Object o)
    {
        this.handleError((AdobeCSDKException) o);
    }

    public void handleError(AdobeCSDKException error)
    {
        // A delegate replaces logging; only without one is a warning written, and it names no
        // catalog. The argument must be an AdobeCSDKException for the cast in onError.
        if (delegate != null)
        {
            delegate.onError(error);
            return;
        }

        Logger.log(Level.WARN, AdobePhotoCatalog.class.getSimpleName(), "Failed to list the catalogs");
    }
}
