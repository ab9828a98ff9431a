/*
 * Error callback for a photo data request that marks the asset's download failed and then reports
 * by error type.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.creativesdk.foundation.internal.utils.logging.Logger;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

class PhotoDownloadErrorCallback implements ErrorCallback
{
    final PhotoDataRequest owner;
    
    PhotoDownloadErrorCallback(PhotoDataRequest owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onError(Object o)
    {
        this.handleError((AdobeCSDKException) o);
    }

    public void handleError(AdobeCSDKException error)
    {
        // Marked failed first, for every error type.
        this.owner.asset.markDownloadFailed();

        // A network error reaches the listener only when it is a cancellation, via onCancelled;
        // any other network code is just logged at INFO.
        if (error instanceof AdobeNetworkException)
        {
            AdobeNetworkException networkError = (AdobeNetworkException) error;
            if (networkError.getErrorCode() == AdobeNetworkException.AdobeNetworkErrorCode.AdobeNetworkErrorCancelled)
            {
                this.owner.listener.onCancelled();
            }
            else
            {
                Logger.log(Level.INFO, AdobePhotoAsset.class.getSimpleName(), "Failed to download data for photo asset " + this.owner.asset._name);
            }
            return;
        }
        // A photo error goes to onFailed; any other exception type is only logged at ERROR and the
        // listener hears nothing.
        if (error instanceof AdobePhotoException)
        {
            this.owner.listener.onFailed((AdobePhotoException) error);
            return;
        }

        Logger.log(Level.ERROR, AdobePhotoAsset.class.getSimpleName(), "Failed to download data for photo asset " + this.owner.asset._name);
    }
}
