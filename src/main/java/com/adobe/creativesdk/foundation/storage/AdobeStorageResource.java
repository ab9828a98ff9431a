/*
 * Base for storage resources, holding an id, two URIs, a label, a description, dates and the cloud
 * the resource belongs to. The id drives identity, because equals and hashCode both rely on it.
 * The cloud decides which storage service getStorageService returns. The fields are protected so
 * that subclasses can set them.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloudManager;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloudServiceType;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceIdUtils;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.CommentModel;

import java.net.URI;
import java.util.Date;

/**
 * Is the base class for all models that represent resources in the storage
 * service.
 *
 */
public class AdobeStorageResource {

    protected String resourceId;
    protected URI uri;
    protected URI secondaryUri;
    protected String label;
    protected String description;
    protected Date creationDate;
    protected Date modificationDate;

    /**
     * Set by the constructor to the shared manager's default cloud and replaced through setCloud;
     * it may be null, and getStorageService allows for that.
     */
    protected AdobeCloud cloud;


    // Hide default constructor.
    protected AdobeStorageResource(){

        // Set Cloud
        cloud = AdobeCloudManager.getSharedInstance().getDefaultCloud();

    }

    /**
     * Extracts resource id from an uri
     *
     * @param uri
     * @return the resource id, or null if the uri holds none
     */
    public static String parseResourceId(String uri) {

        String resourceId = null;
        // Checking first means getResourceId is only called on a uri that holds an id.
        if (ResourceIdUtils.hasResourceId(uri)) {

            resourceId = ResourceIdUtils.getResourceId(uri);

        }

        return resourceId;
    }

    /**
     * Sets AdobeCloud.
     *
     * @param cloud
     */
    protected void setCloud(AdobeCloud cloud) {
        this.cloud = cloud;
    }

    public String getResourceId() {
        return resourceId;
    }

    public URI getUri() {
        return uri;
    }

    /**
     * Gives the same value as getResourceId.
     */
    public String getId() {
        return resourceId;
    }

    /** The resource's path in its cloud, taken from its URI. */
    public String getPath() {
        // Only the path part of the URI, without scheme, host or query; a null uri gives null.
        return uri != null ? uri.getPath() : null;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (o != null) {
            if (o == this) {

                equal = true;

            } else {

                if (o instanceof AdobeStorageResource) {

                    AdobeStorageResource other = (AdobeStorageResource) o;
                    // A resource with a null id equals only itself, even when the other resource
                    // also has a null id.
                    if (resourceId != null) {

                        equal = resourceId.equals(other.getResourceId());

                    }

                }

            }
        }

        return equal;
    }

    @Override
    public int hashCode() {
        // Kept in line with equals: resources with the same id hash alike, and id-less ones fall
        // back to the identity hash, just as they are equal only by reference.
        return resourceId != null ? resourceId.hashCode() : System.identityHashCode(this);
    }

    public URI getSecondaryUri() {
        return secondaryUri;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }


    public Date getCreationDate() {
        // Returns a copy, so callers cannot change the stored date; getModificationDate, by
        // contrast, returns the stored object itself.
        return creationDate != null ? (Date) creationDate.clone() : null;
    }

    public Date getModificationDate() {
        return modificationDate;
    }

    public AdobeCloud getCloud() {
        return cloud;
    }

    protected CommentModel getStorageService() {
        // Asks the cloud for its storage service and casts it to CommentModel; a null cloud yields
        // null.
        return cloud != null ? (CommentModel) cloud.getServiceForType(AdobeCloudServiceType.AdobeCloudServiceTypeStorage) : null;
    }

}
