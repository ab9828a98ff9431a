/*
 * Applies queued thumbnail notifications to their items and listeners one at a time, in the order
 * ThumbnailCallback queued them. For each one it updates the item's thumbnail status; on OK it
 * also stores the local URI and loads the image from it. It then calls onThumbnailLoaded. A status
 * other than OK that arrives after the item already has OK is logged and dropped, so a finished
 * thumbnail keeps its state.
 */
package com.torbetix.lyve.loader;

import android.util.Log;

import com.torbetix.agentlib.Id;
import com.torbetix.agentlib.Status;

class ThumbnailRequestWorker implements Runnable {

    public ThumbnailRequestWorker() { }

    private ThumbnailRequestInfo getWork() throws InterruptedException {
        return (ThumbnailRequestInfo)ContentLoader.sThumbnailRequests.take();
    }

    /**
     * The catalogId parameter receives the agent-library request Id from ThumbnailRequestInfo and
     * passes it on to onThumbnailLoaded as is.
     */
    private synchronized void handleNotification(Id catalogId, Status uriStatus,
            String remoteAgentId, long totalBytesToRead, long totalSize, String localUri,
            RequestInfo rInfo) {

        Log.d("ZZLOAD", "handleNotification requestId: " + catalogId + " uriStatus: " + uriStatus.name());

        Status prev = rInfo.mItem.getThumbnailUriStatus();
        // Example: an item already at OK that then gets a failure status keeps OK and no listener
        // call is made, while OK after OK is handled again; a null previous status always
        // proceeds.
        if (prev != null && prev.equals(Status.OK) && !uriStatus.equals(Status.OK)) {
            Log.e("ZZLOAD", "handleNotification status: " + uriStatus.name() + " sent after OK!");
        }
        else {
            rInfo.mItem.setThumbnailUriStatus(uriStatus);

            Log.d("ZZLOAD", "handleNotification item uri: " + localUri);

            try {
                if (uriStatus == Status.OK) {
                    rInfo.mItem.setThumbnailUri(localUri);
                    // Only on OK; other statuses reach the listener with the item's URI unchanged.
                    rInfo.mItem.loadThumbnailFromUri();
                }

                LoadListener listener = null;
                if (rInfo.mListener2 != null) {
                    listener = rInfo.mListener2;
                } else {
                    listener = (LoadListener)rInfo.mListener.get();
                }

                if (listener != null) {
                    listener.onThumbnailLoaded(rInfo.mRequestId, catalogId,
                        rInfo.mItem, uriStatus, remoteAgentId, totalBytesToRead, totalSize);
                }
                else {
                    Log.d("ZZLOAD", "Listener not found for request " + rInfo.mRequestId);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }   // handleNotifcation()

    @Override
    public void run() {
        for (;;) {
            try {
                // wait for thumbnail request information from queue
                ThumbnailRequestInfo tInfo = getWork();
                if (tInfo != null) {
                    handleNotification(tInfo.mRequestId, tInfo.mStatus,
                        tInfo.mRemoteAgentId, tInfo.mBytesRead,
                        tInfo.mBytesTotal, tInfo.mLocalUri, tInfo.mRequestInfo);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }   // run()
}   // class ThumbnailRequestWorker
