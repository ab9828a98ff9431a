/*
 * Handles one loaded page of a photo collection. When the page has assets, the first one becomes
 * the collection's cover, and its "thumbnail2x" rendition is downloaded through the stored
 * callback. An empty page or a missing rendition completes the callback with null. A null asset
 * list invokes neither the collection nor the callback.
 */
package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.storage.AdobePhotoAsset;
import com.adobe.creativesdk.foundation.storage.AdobePhotoAssetRendition;
import com.adobe.creativesdk.foundation.storage.AdobePhotoCollection;
import com.adobe.creativesdk.foundation.storage.AdobePhotoPage;
import com.adobe.creativesdk.foundation.storage.AssetCallback;
import com.adobe.creativesdk.foundation.storage.PhotoAssetPageCallback;

import java.util.ArrayList;
import java.util.Map;

final class ThumbnailLoadCallback implements PhotoAssetPageCallback
{
    final AdobePhotoCollection collection;
    final AssetCallback callback;

    ThumbnailLoadCallback(AdobePhotoCollection c, AssetCallback cb)
    {
        collection = c;
        callback = cb;
    }

    @Override
    public void onPageLoaded(ArrayList assets, AdobePhotoPage previousPage, AdobePhotoPage nextPage)
    {
        if ((assets != null) && (assets.size() >= 1))
        {
            // Only the first asset is used; the rest of the page is ignored.
            AdobePhotoAsset asset = (AdobePhotoAsset)assets.get(0);
            collection.setCoverAsset(asset);

            Map renditions = asset.getRenditions();
            // The rendition is looked up by key; when the key is absent the result is null, and
            // the else branch completes with null.
            AdobePhotoAssetRendition rendition = (AdobePhotoAssetRendition)renditions.get("thumbnail2x");
            if (rendition != null)
            {
                // The callback is passed through to the download, so it is the download that
                // completes it on this path.
                asset.downloadRendition(rendition, callback);
            }
            else
            {
                callback.onComplete(null);
            }

        }
        else if ((assets != null) && (assets.size() == 0))
        {
            // No thumbnail available
            callback.onComplete(null);
        }
    }
}
