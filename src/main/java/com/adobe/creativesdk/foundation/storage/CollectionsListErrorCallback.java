/*
 * Error callback for listing the collections in a photo catalog: it forwards to a delegate or logs
 * a warning.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.creativesdk.foundation.internal.utils.logging.Logger;

class CollectionsListErrorCallback implements ErrorCallback
{
    final AdobePhotoCatalog catalog;
    final ErrorCallback delegate;
    final AdobePhotoCatalog failedCatalog;
    
    CollectionsListErrorCallback(AdobePhotoCatalog catalog, ErrorCallback delegate, AdobePhotoCatalog failedCatalog)
    {
        super();
        this.catalog = catalog;
        this.delegate = delegate;
        this.failedCatalog = failedCatalog;
    }

    @Override
    public void onError(Object o)
    {
        // The argument must be an AdobeCSDKException, or the cast throws.
        this.handleError((AdobeCSDKException) o);
    }

    public void handleError(AdobeCSDKException error)
    {
        if (delegate != null)
        {
            delegate.onError(error);
            return;
        }

        // The message uses failedCatalog's name, not catalog's, so failedCatalog must be non-null
        // whenever no delegate is set.
        Logger.log(Level.WARN, AdobePhotoCatalog.class.getSimpleName(), "Failed list the collections in catalog " + this.failedCatalog._name);
    }
}
