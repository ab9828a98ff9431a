/*
 * Receives progress callbacks for a remote thumbnail request started by
 * ContentLoader.requestThumbnail. While the request is still in sIdMap, each callback is turned
 * into a ThumbnailRequestInfo and queued for ThumbnailRequestWorker. An OK status removes the
 * request from the map, so later callbacks are skipped.
 */
package com.torbetix.lyve.loader;

import android.util.Log;

import com.torbetix.agentlib.BlobRequestProgressCallback;
import com.torbetix.agentlib.Id;
import com.torbetix.agentlib.Status;

class ThumbnailCallback implements BlobRequestProgressCallback {

    final RequestInfo mRequestInfo;

    public ThumbnailCallback(RequestInfo requestInfo) {
        mRequestInfo = requestInfo;
    }

    @Override
    public void notifyLocalUri(Id alRequestId, long catalogId, Status status,
            String remoteAgentId, long bytesRead, long totalSize, String localUri) {
        // Locking sIdLock makes the map check, queuing and removal one step with respect to
        // cancelThumbnailRequest and requestThumbnail.
        synchronized (ContentLoader.sIdLock) {
            Log.d("ZZLOAD", String.format("thumbnail notifyLocalUri: Request id: %s status: %s read: %d total: %d",
                alRequestId.toString(), status.name(), bytesRead, totalSize));

            // The callback was called after the request has been complete so just return
            if (!ContentLoader.sIdMap.containsKey(mRequestInfo.mRequestId)) {
                Log.d("ZZLOAD", "notifyLocalUri: requestId: " + mRequestInfo.mRequestId +
                    " alRequestId: " + alRequestId.toString() + " skipping add!");
            }
            else {
                ThumbnailRequestInfo tInfo = new ThumbnailRequestInfo(
                    alRequestId, catalogId, status, remoteAgentId, bytesRead, totalSize,
                    localUri, mRequestInfo);

                // Overwrites any earlier entry, so the map holds only the latest notification for
                // this request.
                ContentLoader.sThumbsMap.put(mRequestInfo.mRequestId, tInfo);
                ContentLoader.sThumbnailRequests.offer(tInfo);

                // Remove it if complete
                if (status.equals(Status.OK)) {
                    ContentLoader.sIdMap.remove(mRequestInfo.mRequestId);
                }
            }
        }
    }   // notifyLocalUri()
}
