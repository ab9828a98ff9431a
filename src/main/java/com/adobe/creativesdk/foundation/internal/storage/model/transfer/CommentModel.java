package com.adobe.creativesdk.foundation.internal.storage.model.transfer;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

/**
 * The storage service as the cloud hands it out: the edit calls of AdobeStorageModel plus rename.
 */
public class CommentModel extends AdobeStorageModel {

    public CommentModel(AdobeCloud cloud) {
        super(cloud);
    }

    /** Renames the resource in its folder. */
    public void rename(AdobeStorageResource asset, String name, final AssetOperationCallback callback) {
        String href = hrefOf(asset);
        String trimmed = href.endsWith("/") ? href.substring(0, href.length() - 1) : href;
        String parent = trimmed.substring(0, trimmed.lastIndexOf('/') + 1);
        move(href, parent + name, new CompletionCallback() {
            @Override
            public void onComplete() {
                callback.onSuccess();
            }

            @Override
            public void onError(AdobeAssetException error) {
                callback.onFailure(error);
            }
        });
    }
}
