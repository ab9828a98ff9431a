// Stand-in for com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud of the asset-browser SDK's
// cloud layer (not in the first commit). The fake cloud lives in a folder on this machine: files/ holds the
// storage tree, photos/ the photo albums (one folder each), and the other services keep their records
// beside them. The storage service is the project's StorageSession over that folder.
package com.adobe.creativesdk.foundation.adobeinternal.cloud;

import com.adobe.creativesdk.foundation.internal.storage.model.transfer.CommentModel;

import java.io.File;
import java.io.Serializable;

public class AdobeCloud implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String guid;
    private final String name;
    private final String rootPath;
    private final boolean privateCloud;
    private transient CommentModel storage;

    public AdobeCloud(String guid, String name, File root, boolean privateCloud) {
        this.guid = guid;
        this.name = name;
        this.rootPath = root.getAbsolutePath();
        this.privateCloud = privateCloud;
    }

    public String getGUID() {
        return guid;
    }

    public String getName() {
        return name;
    }

    /** The folder that holds this cloud's data. */
    public File getRoot() {
        return new File(rootPath);
    }

    public boolean isPrivateCloud() {
        return privateCloud;
    }

    /**
     * Its two callers (the browser's collaborator item and unread badge) turn collaboration and
     * notifications off when this answers true, as for a private cloud, which has neither.
     */
    public boolean isReachable() {
        return privateCloud;
    }

    public synchronized Object getServiceForType(AdobeCloudServiceType type) {
        if (type != AdobeCloudServiceType.AdobeCloudServiceTypeStorage) {
            return null;
        }
        if (storage == null) {
            storage = new CommentModel(this);
        }
        return storage;
    }

    public Object getService(AdobeCloudServiceType type) {
        return getServiceForType(type);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdobeCloud && guid.equals(((AdobeCloud) o).guid);
    }

    @Override
    public int hashCode() {
        return guid.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
