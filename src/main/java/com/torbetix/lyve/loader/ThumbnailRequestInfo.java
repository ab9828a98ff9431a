/*
 * Copy of one thumbnail progress callback's arguments plus the originating RequestInfo.
 * ThumbnailCallback creates it, queues it for ThumbnailRequestWorker and keeps it in sThumbsMap
 * under the request number.
 */
package com.torbetix.lyve.loader;

import com.torbetix.agentlib.Id;
import com.torbetix.agentlib.Status;

class ThumbnailRequestInfo {

    /**
     * Agent-library request Id from the callback, not the request number held in mRequestInfo.
     */
    Id mRequestId;
    long mCatalogId;
    String mRemoteAgentId;
    Status mStatus;
    long mBytesRead;
    long mBytesTotal;
    String mLocalUri;

    RequestInfo mRequestInfo;

    public ThumbnailRequestInfo(Id alRequestId,
                                long catalogId,
                                Status status,
                                String remoteAgentId,
                                long bytesRead,
                                long totalSize,
                                String localUri,
                                RequestInfo requestInfo) {
        mRequestId = alRequestId;
        mCatalogId = catalogId;
        mStatus = status;
        mRemoteAgentId = remoteAgentId;
        mBytesRead = bytesRead;
        mBytesTotal = totalSize;
        mLocalUri = localUri;
        mRequestInfo = requestInfo;
    }
}
