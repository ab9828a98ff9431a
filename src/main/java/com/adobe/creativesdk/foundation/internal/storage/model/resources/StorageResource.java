/*
 * Holds the descriptive fields of one stored resource and the cloud it belongs to, which is looked
 * up lazily when none was set.
 */
package com.adobe.creativesdk.foundation.internal.storage.model.resources;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.CloudManager;

import java.net.URI;

public class StorageResource {
    public String href;
    public String id;
    public String title;
    public String path;
    public String etag;
    public long modified;

    /**
     * Starts as private until a caller assigns another type.
     */
    public AdobeCollaborationType collaborationType = AdobeCollaborationType.ADOBE_COLLABORATION_TYPE_PRIVATE;

    public boolean deleted;

    public String mimeType;

    public URI uri;

    protected AdobeCloud cloud;

    /**
     * Fills the cloud from the shared manager's default on first use, so later changes to the
     * default don't affect this resource; setCloud(null) makes the next call look it up again.
     */
    public AdobeCloud getCloud() {
        if (this.cloud == null) {
            this.cloud = CloudManager.getSharedInstance().getDefaultCloud();
        }
        return this.cloud;
    }

    public void setCloud(AdobeCloud cloud) {
        this.cloud = cloud;
    }
}
