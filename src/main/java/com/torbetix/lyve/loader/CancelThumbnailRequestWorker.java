/*
 * Loops forever, taking agent-library Ids that cancelThumbnailRequest posts to
 * ContentLoader.sCancelThumbnailRequests and cancelling each through the thumbnail manager.
 */
package com.torbetix.lyve.loader;

import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.Id;
import com.torbetix.agentlib.Status;

class CancelThumbnailRequestWorker implements Runnable {

    /**
     * Result of the most recent cancel call; each job overwrites it.
     */
    Status status;

    public CancelThumbnailRequestWorker() {
        Log.d(ContentLoader.TAG, "C'tor CancelThumbnailRequestWorker");
    }

    private Id getWork() throws InterruptedException {
        int totalCnt = ContentLoader.sCancelThumbnailRequests.size();
        Id work = (Id)ContentLoader.sCancelThumbnailRequests.take();
        Log.i(ContentLoader.TAG, "CancelThumbnailRequestWorker getWork() took cancel job:" + work + " from total:" + totalCnt);
        return work;
    }

    @Override
    public void run() {
        for (;;) {
            try {
                Id work = getWork();
                if (work != null) {
                    status = AgentLib.getInstance().getThumbnailManager().cancelThumbnailRequest(work);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
