/*
 * Loads a package folder's listing and keeps its image children as pages. loadMetadata lists every
 * child in one request, rebuilds the inherited pages list from children whose mime type starts
 * with "image/", refreshes the package's own fields from the reply, then calls done; offline,
 * HTTP, network and JSON failures go to the error callback instead.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceCollection;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.ResponseListener;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.StorageSession;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A folder that the service treats as one document (a mobile-creation package): its pictures are its
 * pages. loadMetadata reads them.
 */
public class AdobeStoragePackage extends AssetTransfer {

    protected AdobeStoragePackage(ResourceItem item) {
        // No target is given, so execute on a package reports a read failure.
        super(item, null);
    }

    public void loadMetadata(final CompletionCallback done, final ErrorCallback error) {
        final StorageSession session = getStorageService();
        if (session == null) {
            error.onError(new AdobeAssetException(AdobeAssetErrorCode.AdobeAssetErrorOffline));
            return;
        }
        // Sorted by name ascending from index 0 with Integer.MAX_VALUE as the count, so all
        // children arrive in one reply.
        session.listFolder(getPath(), true, true, 0, Integer.MAX_VALUE, new ResponseListener() {
            @Override
            public void onProgress(double progress) {
            }

            @Override
            public void onResponse(NetworkResponse response) {
                if (response.getStatusCode() != 200) {
                    error.onError(session.exceptionForResponse(response));
                    return;
                }
                try {
                    JSONObject reply = new JSONObject(response.getDataString());
                    ResourceCollection self = ResourceCollection.fromJson(reply);
                    self.setCloud(getCloud());
                    JSONArray children = reply.getJSONArray("children");
                    // Emptied before refilling so a repeated load replaces the pages rather than
                    // adding to them.
                    pages.clear();
                    for (int i = 0; i < children.length(); i++) {
                        JSONObject child = children.getJSONObject(i);
                        // optString gives an empty string for a child without "mime", so such
                        // children are skipped along with non-images.
                        if (child.optString("mime").startsWith("image/")) {
                            ResourceItem item = ResourceItem.fromJson(child);
                            item.setCloud(getCloud());
                            pages.add(new AdobeMultiPageAsset(self, item));
                        }
                    }
                    // Refreshes the package's id, URI, title and dates from the folder itself,
                    // after the pages are built.
                    read(self);
                } catch (JSONException e) {
                    error.onError(new AdobeAssetException(AdobeAssetErrorCode.AdobeAssetErrorUnexpectedResponse));
                    return;
                }
                // Reached only when the reply parsed; every failure path returns before it.
                done.onCompletion();
            }

            @Override
            public void onFailure(AdobeNetworkException e) {
                error.onError(session.exceptionForNetworkError(e));
            }
        });
    }
}
