/*
 * Relays progress callbacks for a blob download started by ContentLoader.requestBlob to that
 * request's listener. notifyLocalUri only logs and hands the arguments to ThreadPoolUtils.execute.
 * handleNotification then stores the local path on the item once the request is complete with OK
 * status, and calls onBlobLoaded. If the listener is gone, the agent-library request is cancelled
 * instead.
 */
package com.torbetix.lyve.loader;

import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.BlobRequestProgressCallback;
import com.torbetix.agentlib.Id;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.util.StatusUtils;
import com.torbetix.lyve.util.ThreadPoolUtils;

class BlobCallback implements BlobRequestProgressCallback {

    final RequestInfo mRequestInfo;

    public BlobCallback(RequestInfo requestInfo) {
        mRequestInfo = requestInfo;
    }

    @Override
    public void notifyLocalUri(final Id id, long catalogId, final Status uriStatus,
            final String remoteAgentId, final long totalBytesToRead,
            final long totalSize, final String localUri) {
        Log.d("ZZLOAD", String.format("blob notifyLocalUri: Request status: %s read: %d total: %d",
            uriStatus.name(), totalBytesToRead, totalSize));
        // Handling runs in a Runnable given to ThreadPoolUtils rather than inside the
        // agent-library callback; the parameters are final so the anonymous class can capture
        // them.
        ThreadPoolUtils.execute(new Runnable() {
            public void run() {
                handleNotification(id, uriStatus, remoteAgentId, totalBytesToRead, totalSize, localUri);
            }
        });
    }

    final void handleNotification(final Id id, final Status uriStatus,
            final String remoteAgentId, final long totalBytesToRead, final long totalSize,
            final String localUri) {

        // The path is written only when StatusUtils.requestComplete reports completion and the
        // status is OK; a completed request with any other status still reaches the listener
        // below, with the path unchanged.
        if (StatusUtils.requestComplete(uriStatus, totalBytesToRead, totalSize)) {
            if (uriStatus == Status.OK) {
                mRequestInfo.mItem.setPath(localUri);
            }
        }
        else {
            Log.d("ZZLOAD", String.format("BlobCallback: Request status: %s read: %d total: %d",
                uriStatus.name(), totalBytesToRead, totalSize));
        }

        try {
            // mListener2 is a strong reference and wins when set; otherwise the weak reference may
            // already be cleared and yield null.
            LoadListener listener = null;
            if (mRequestInfo.mListener2 != null) {
                listener = mRequestInfo.mListener2;
            } else {
                listener = (LoadListener)mRequestInfo.mListener.get();
            }
            if (listener != null) {
                listener.onBlobLoaded(id, mRequestInfo.mItem, uriStatus, remoteAgentId,
                    totalBytesToRead, totalSize);
            }
            else {
                Log.d("ZZLOAD", "Listener not found for request " + mRequestInfo.mRequestId);
                // With no listener to report to, the agent-library request for this Id is
                // cancelled directly rather than through ContentLoader's cancel queue.
                AgentLib.getInstance().cancelBlobUriRequest(id);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
