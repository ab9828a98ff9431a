/*
 * Holds a list of assets and the source and target items of a copy. The two-argument constructor
 * takes id, URI, title and dates from the source; execute reads the source's content through the
 * storage session and, once the bytes arrive, writes them to the target's path and reports the
 * transfer. Subclasses such as AdobeStoragePackage fill the pages list.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.CompletionCallback;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.DataListener;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

/**
 * A container of assets in the storage service, such as a package and its pages. Made from a source
 * and a target resource, it is also a copy: execute writes the source's content to the target.
 */
public class AssetTransfer extends AdobeStorageResource {
    protected ResourceItem source;
    protected ResourceItem target;
    /**
     * A raw list of assets; both getters return this same live list.
     */
    protected final ArrayList pages = new ArrayList();

    public AssetTransfer() {
        super();
    }

    public AssetTransfer(ResourceItem source, ResourceItem target) {
        super();
        this.source = source;
        this.target = target;
        // A null source leaves the inherited fields unset.
        if (source != null) {
            read(source);
        }
    }

    /**
     * Reads the same fields as AdobeMultiPageAsset.read except name, etag, type and JSON; a zero
     * timestamp gives a null date.
     */
    void read(ResourceItem item) {
        if (item.getCloud() != null) {
            setCloud(item.getCloud());
        }
        resourceId = item.id;
        uri = item.uri;
        description = item.title;
        label = item.title;
        creationDate = item.created != 0 ? new Date(item.created) : null;
        modificationDate = item.modified != 0 ? new Date(item.modified) : null;
    }

    /** The assets held, in order. */
    public ArrayList getItems() {
        return pages;
    }

    public ArrayList getPages() {
        return pages;
    }

    public String getName() {
        return description;
    }

    public String getGUID() {
        return resourceId;
    }

    public URI getHref() {
        return uri;
    }

    /** Copies the source's content to the target; the handler hears of it when written. */
    public void execute(final TransferHandler handler, final ErrorCallback errorHandler) {
        // Any missing piece fails at once with a read-failure error and no request is made.
        if (source == null || target == null || getStorageService() == null) {
            errorHandler.onError(new AdobeAssetException(AdobeAssetErrorCode.AdobeAssetErrorFileReadFailure));
            return;
        }
        getStorageService().getData(source.path, null, null, 0, new DataListener() {
            @Override
            public void onData(byte[] data) {
                // The whole read finishes before the write starts, so the full content is held in
                // memory between them.
                getStorageService().putData(target.path, data, new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        handler.onTransferred(AssetTransfer.this);
                    }

                    @Override
                    public void onError(AdobeAssetException error) {
                        errorHandler.onError(error);
                    }
                });
            }

            @Override
            public void onProgress(double progress) {
            }

            @Override
            public void onError(Object error) {
                errorHandler.onError(error);
            }
        });
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // Assets with an id hash by it; without one, by object identity.
        return resourceId != null ? resourceId.hashCode() : System.identityHashCode(this);
    }
}
