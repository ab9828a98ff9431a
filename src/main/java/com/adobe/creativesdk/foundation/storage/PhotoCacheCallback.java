/*
 * Completion callback for a photo data request: it marks the download complete, gives the bytes to
 * the listener, then caches them.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.internal.cache.AdobeCommonCacheOptions;
import com.adobe.creativesdk.foundation.internal.cache.CommonCache;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.creativesdk.foundation.internal.utils.logging.Logger;

import java.util.EnumSet;

class PhotoCacheCallback implements BitmapCallback
{
    final PhotoDataRequest owner;
    
    PhotoCacheCallback(PhotoDataRequest owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onCompletion(Object data)
    {
        this.handleBytes((byte[]) data);
    }

    public void handleBytes(byte[] bytes)
    {
        this.owner.asset.markDownloadComplete();

        // The listener gets the data before caching is attempted, so a cache failure never
        // withholds it.
        this.owner.listener.onDataReady(bytes);

        EnumSet<AdobeCommonCacheOptions> options = EnumSet.of(AdobeCommonCacheOptions.AdobeCommonCacheKeepInMemoryCache, AdobeCommonCacheOptions.AdobeCommonCacheKeepOnDiskCache);

        // Stored in memory and on disk under the asset's GUID and the request's cache key; a false
        // result is only logged as an error.
        boolean ok = CommonCache.getInstance().addData(bytes, this.owner.asset._GUID, this.owner.cacheKey, options, "com.adobe.cc.photo");
        if (!ok)
        {
            Logger.log(Level.ERROR, AdobePhotoAsset.class.getSimpleName(), "Request for cache com.adobe.cc.photo ended in Error");
        }
    }
}
