/*
 * Hands the received bytes, null included, straight to a PackageImageUriTask built with this
 * callback, so the writing happens in that task rather than in the callback itself.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AssetCallback;

/**
 * Writes a package page's generated PNG into the viewer's rendition folder.
 */
class PackageRenditionCallback implements AssetCallback<byte[], Object> {
    final AdobeUXMobilePackageItemOneUpViewerActivity activity;
    final AdobeMultiPageAsset asset;

    PackageRenditionCallback(AdobeUXMobilePackageItemOneUpViewerActivity activity, AdobeMultiPageAsset asset) {
        this.activity = activity;
        this.asset = asset;
    }

    @Override
    public void onBytesReceived(byte[] data) {
        new PackageImageUriTask(this).execute(data);
    }
}
