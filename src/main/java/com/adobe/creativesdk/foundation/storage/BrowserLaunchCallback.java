/*
 * Completion callback that launch hands to CloudManager.loadClouds; once the clouds are loaded it
 * builds the browser intent, fills it from the config and starts the activity with the stored
 * request code.
 */
package com.adobe.creativesdk.foundation.storage;

import android.app.Activity;
import android.content.Intent;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUxAssetBrowserV2Activity;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

import java.util.ArrayList;

class BrowserLaunchCallback implements BitmapCallback
{
    final AssetBrowserLauncher launcher;
    final Activity activity;
    final AssetBrowserConfig config;
    final FailureHolder failure;
    final int requestCode;
    
    BrowserLaunchCallback(AssetBrowserLauncher launcher, Activity activity, AssetBrowserConfig config, FailureHolder failure, int requestCode)
    {
        super();
        this.launcher = launcher;
        this.activity = activity;
        this.config = config;
        this.failure = failure;
        this.requestCode = requestCode;
    }

    @Override
    public void onCompletion(Object data)
    {
        // The loaded list is passed along, but the intent's cloud comes from applyOptions, which
        // reads the config or CloudManager's default.
        this.launchBrowser((ArrayList) data);
    }

    public void launchBrowser(ArrayList assets)
    {
        Intent intent = new Intent(activity, AdobeUxAssetBrowserV2Activity.class);
        
        try
        {
            launcher.applyOptions(intent, config);
        }
        catch (AdobeNetworkException e)
        {
            // Stored in the holder shared with launch, which rethrows it if it is set when
            // loadClouds returns.
            this.failure.error = e;
        }
        
        activity.startActivityForResult(intent, requestCode);
    }
}
