/*
 * Asset callback that writes the downloaded bytes of a multi-page asset to a file named after the
 * asset in the public Pictures directory, then passes that file to BehancePublisher with the host
 * activity. Cancellation, progress and errors are ignored.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.os.Environment;
import android.util.Log;

import com.adobe.creativesdk.foundation.storage.AdobeAssetException;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AssetCallback;
import com.adobe.creativesdk.publish.BehanceFileHolder;
import com.adobe.creativesdk.publish.BehancePublisher;

import java.io.File;
import java.io.FileOutputStream;

class ImageSaver implements AssetCallback
{
    final MultiPageViewCallbacks controller;
    final AdobeMultiPageAsset asset;

    ImageSaver(MultiPageViewCallbacks callbacks, AdobeMultiPageAsset multiPageAsset)
    {
        controller = callbacks;
        asset = multiPageAsset;
    }

    @Override
    public void onCancellation() {}

    @Override
    public void onProgress(double progress) {}

    public void handleError(AdobeAssetException exception) {}

    @Override
    public void onCompletion(Object data)
    {
        // A payload that is not a byte array throws ClassCastException here, outside saveImage's
        // catch.
        saveImage((byte[])data);
    }

    public void saveImage(byte[] imageData)
    {
        try
        {
            String myFile = asset.getFileName();
            File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String fullPath = picturesDir + File.separator + myFile;
            File file = new File(fullPath);
            // The trailing separator makes a sibling directory sharing the prefix, such as
            // Pictures2, fail the prefix check.
            String basePath = picturesDir.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            // A file name whose canonical path resolves outside Pictures ends the save silently,
            // with nothing written or published.
            if (!file.getCanonicalPath().startsWith(basePath)) {
                return;
            }
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(fullPath);
            try {
                fileOutputStream.write(imageData);
            } finally {
                fileOutputStream.close();
            }
            // Publishing starts only after the stream has been closed.
            BehanceFileHolder behanceFileHolder = new BehanceFileHolder(file);
            BehancePublisher.publish(behanceFileHolder, this.controller.presenter.fragment.getActivity());
        }
        catch (Exception e) {
            // failures are logged
            Log.e("ImageSaver", "Saving or publishing the page failed", e);
        }
    }

    @Override
    public void onError(Object error)
    {
        handleError((AdobeAssetException)error);
    }
}
