/*
 * Loops forever, taking agent-library request Ids from ContentLoader.sCancelBlobRequests and
 * cancelling each blob request through AgentLib; ContentLoader's constructor starts it.
 */
package com.torbetix.lyve.loader;

import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.Id;

class CancelBlobRequestWorker implements Runnable {

    public CancelBlobRequestWorker() {
        Log.d(ContentLoader.TAG, "C'tor CancelBlobRequestWorker");
    }

    private Id getWork() throws InterruptedException {
        // The size is read before take, so the logged total includes the job being taken unless
        // the queue was empty and take had to wait.
        int totalCnt = ContentLoader.sCancelBlobRequests.size();
        Id work = (Id)ContentLoader.sCancelBlobRequests.take();
        Log.d(ContentLoader.TAG, "CancelBlobRequestWorker getWork() took cancel job:"
            + work + " from total:" + totalCnt);
        return work;
    }

    @Override
    public void run() {
        for (;;) {
            try {
                Id work = getWork();
                Log.d(ContentLoader.TAG + "ZZLOAD", "CancelBlobRequestWorker run() cancelling request with reqId=" + work);
                if (work != null) {
                    AgentLib.getInstance().cancelBlobUriRequest(work);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
