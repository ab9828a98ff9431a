/*
 * Undoes an upload view on the main thread by reattaching the adapter saved at startUpload, then
 * clearing uploadRequest.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

class ClearUploadRunnable implements Runnable {

    ClearUploadRunnable(AssetBrowseController controller) {
        this.controller = controller;
    }

    final AssetBrowseController controller;

    @Override
    public void run() {
        // The saved adapter is read through uploadRequest, so this must come before the field is
        // set to null.
        this.controller.attachAdapter(this.controller.uploadRequest.presenter);
        this.controller.uploadRequest = null;
    }
}
