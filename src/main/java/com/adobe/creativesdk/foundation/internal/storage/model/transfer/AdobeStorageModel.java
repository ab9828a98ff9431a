/*
 * Erases and moves storage resources by turning each one into its storage path and passing the
 * base session's completion on to a StorageOperationCallback.
 */
package com.adobe.creativesdk.foundation.internal.storage.model.transfer;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;
import com.adobe.creativesdk.foundation.storage.Collection2;

/**
 * The storage service's edit calls: erase and move a resource.
 */
public class AdobeStorageModel extends StorageSession {

    public AdobeStorageModel(AdobeCloud cloud) {
        super(cloud);
    }

    /**
     * Collections are addressed as folders, so a Collection2 with the path "/a/b" becomes "/a/b/";
     * other resources keep their path unchanged.
     */
    static String hrefOf(AdobeStorageResource resource) {
        String path = resource.getPath();
        return resource instanceof Collection2 && !path.endsWith("/") ? path + "/" : path;
    }

    /**
     * Gives the last path segment, ignoring one trailing slash: "/a/b/" and "/a/b" both give "b",
     * and a path with no slash comes back whole.
     */
    private static String nameOf(AdobeStorageResource resource) {
        String path = resource.getPath();
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public void eraseAsset(AdobeStorageResource asset, final StorageOperationCallback callback) {
        // The callback hears success for any 2xx reply and the mapped error otherwise.
        erase(hrefOf(asset), new CompletionCallback() {
            @Override
            public void onComplete() {
                callback.onSuccess();
            }

            @Override
            public void onError(AdobeAssetException error) {
                callback.onError(error);
            }
        });
    }

    /** Moves the resource into the folder at destPath, keeping its name. */
    public void moveAsset(String destPath, AdobeStorageResource asset, final StorageOperationCallback callback) {
        // This keeps exactly one slash between folder and name: destPath "/x" with asset
        // "/a/b.png" sends a move to "/x/b.png".
        String folder = destPath.endsWith("/") ? destPath : destPath + "/";
        move(hrefOf(asset), folder + nameOf(asset), new CompletionCallback() {
            @Override
            public void onComplete() {
                callback.onSuccess();
            }

            @Override
            public void onError(AdobeAssetException error) {
                callback.onError(error);
            }
        });
    }
}
