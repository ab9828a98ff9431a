/*
 * Error callback that records the error in a FailureHolder for the launch path to rethrow.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;

class FailureCapture implements ErrorCallback
{
    final AssetBrowserLauncher launcher;
    final FailureHolder holder;
    
    FailureCapture(AssetBrowserLauncher launcher, FailureHolder holder)
    {
        super();
        this.launcher = launcher;
        this.holder = holder;
    }

    @Override
    public void onError(Object o)
    {
        this.captureError((AdobeCSDKException) o);
    }

    public void captureError(AdobeCSDKException error)
    {
        // Overwrites any earlier value, so the holder keeps only the latest error.
        this.holder.error = error;
    }
}
