/*
 * Loops forever, taking metadata RequestInfo objects from ContentLoader.sMetaDataRequests in queue
 * order and handing each to ContentLoader.handleMetaDataRequest; exceptions are printed and the
 * loop continues.
 */
package com.torbetix.lyve.loader;

class MetaDataRequestWorker implements Runnable {

    public MetaDataRequestWorker() { }

    private RequestInfo getWork() throws InterruptedException {
        return (RequestInfo)ContentLoader.sMetaDataRequests.take();
    }

    @Override
    public void run() {
        for (;;) {
            try {
                // wait for metadata request information from queue
                RequestInfo reqInfo = getWork();
                if (reqInfo != null) {
                    ContentLoader.handleMetaDataRequest(reqInfo);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
