/*
 * Per-session lists of upload items by outcome, pending, finished and errored, with counts for the
 * first two.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.upload;

import java.util.ArrayList;

public class UploadStats
{
    public ArrayList pending = new ArrayList();
    public ArrayList finished = new ArrayList();
    public ArrayList errors = new ArrayList();

    public int getPendingCount() {
        return this.pending.size();
    }

    public int getFinishedCount() {
        return this.finished.size();
    }
}
