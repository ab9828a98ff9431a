/*
 * Callbacks for a staged item load. Each queued notice hands back the long request id of a
 * metadata, local thumbnail or thumbnail request, and each loaded notice delivers that stage's
 * item. Blob and thumbnail results also carry the agent status, the local URI and the byte counts.
 */
package com.torbetix.lyve.loader;

import com.torbetix.agentlib.Id;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.content.ContentItem;

public interface LoadListener {

    public void onBlobLoaded(Id requestId, ContentItem item,
            Status result, String localUri, long bytesTransferred, long bytesTotal);

    public void onLocalThumbnailLoaded(long requestId, ContentItem info);

    public void onLocalThumbnailRequestQueued(long requestId);

    public void onMetaDataLoaded(long requestId, ContentItem info);

    public void onMetaDataRequestQueued(long requestId);

    public void onThumbnailLoaded(Long requestId, Id itemId, ContentItem info,
            Status result, String localUri, long bytesTransferred, long bytesTotal);

    public void onThumbnailRequestQueued(long requestId);

}
