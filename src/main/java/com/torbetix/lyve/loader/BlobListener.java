/*
 * Receives a blob request's outcome for a content item: readiness, percentage progress, or failing
 * agent status.
 */
package com.torbetix.lyve.loader;

import com.torbetix.agentlib.Status;
import com.torbetix.lyve.content.ContentItem;

public interface BlobListener {

    public void blobReady(ContentItem content);

    public void onProgress(ContentItem content, int progress);

    public void onError(ContentItem content, Status status);

}
