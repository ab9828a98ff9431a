/*
 * Mutable slot shared by one launch and its callbacks; error stays null until a callback stores
 * one.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;

class FailureHolder
{
    final AssetBrowserLauncher launcher;
    AdobeCSDKException error;
    
    FailureHolder(AssetBrowserLauncher launcher)
    {
        super();
        this.launcher = launcher;
        this.error = null;
    }
}
