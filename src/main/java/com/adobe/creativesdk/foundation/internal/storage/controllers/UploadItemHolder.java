/*
 * Holder that pairs an upload record with a selection flag for the fragment it was built for.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.AssetUploadRecord;

class UploadItemHolder {
    public boolean selected;
    public AssetUploadRecord uploadItem;
    final AssetViewEditFragment controller;

    UploadItemHolder(AssetViewEditFragment fragment) {
        this.controller = fragment;
    }
}
