/*
 * Produces thumbnails for items found in the device's local content database, taking RequestInfo
 * objects from ContentLoader.sLocalThumbnailRequests one at a time. When ImageCache has no entry
 * for the item, it loads a mini thumbnail, rotates it to the item's orientation, caches it and
 * marks the item's thumbnail status OK. The listener is then told through onLocalThumbnailLoaded.
 */
package com.torbetix.lyve.loader;

import android.graphics.Bitmap;
import android.util.Log;

import com.torbetix.agentlib.Mobject;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.cache.ImageCache;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.util.BitmapUtils;
import com.torbetix.lyve.util.LocalContentUtils;
import com.torbetix.lyve.util.LocalContentUtils.ThumbSize;

class LocalThumbnailRequestWorker implements Runnable {

    public LocalThumbnailRequestWorker() { }

    private RequestInfo getWork() throws InterruptedException {
        return (RequestInfo)ContentLoader.sLocalThumbnailRequests.take();
    }

    private void handleLocalThumbnailRequest(long requestId, final ContentItem item, RequestInfo reqInfo) {
        // getThumbnail from local content database
        Long localId = item.getLocalId();
        // Items without a local ID are skipped with no callback at all.
        if (localId != null) {
            // The cache is keyed by Mobject ID; a hit skips the database read, but the listener
            // below is still called.
            if (ImageCache.get(item.getMobjectId()) == null) {
                Bitmap b =
                    LocalContentUtils.getInstance().getThumbnail(localId, item.isPhoto(), ThumbSize.Mini);
                Mobject.Orientation orientation = item.getOrientation();
                // Video thumbnails are not rotated; only items that are not videos use the stored
                // orientation.
                if (item.isVideo()) {
                    orientation = Mobject.Orientation.NORMAL;
                }
                if (orientation != Mobject.Orientation.NORMAL) {
                    Log.d(ContentLoader.TAG, "unsual orientation: " + orientation + " for " + item);
                }
                // A null bitmap leaves the cache and status unchanged, yet the listener is still
                // notified.
                if (b != null) {
                    b = BitmapUtils.applyOrientation(b, orientation);
                    ImageCache.put(item.getMobjectId(), b);

                    // TODO don't set this here, use our own cache mechanism.
                    item.setThumbnailUriStatus(Status.OK);
                }
            }

            LoadListener listener = null;
            if (reqInfo.mListener2 != null) {
                listener = reqInfo.mListener2;
            } else {
                listener = (LoadListener)reqInfo.mListener.get();
            }

            // The callback runs on this worker thread.
            if (listener != null) {
                // notify the listener
                listener.onLocalThumbnailLoaded(requestId, item);
            }
        }
    }

    @Override
    public void run() {
        for (;;) {
            try {
                // wait for local thumbnail request information from queue
                RequestInfo reqInfo = getWork();
                Log.d("ZZLOAD", "take localThumbnailRequests: " + ContentLoader.sLocalThumbnailRequests.size());

                if (reqInfo != null) {
                    handleLocalThumbnailRequest(reqInfo.mRequestId, reqInfo.mItem, reqInfo);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
