/*
 * Describes one photo-service catalog by id, name, cloud, type and sync state, and starts listings
 * through the cloud's PhotoSession. The static listCatalogs asks for the cloud's catalogs and
 * listCollections for this catalog's albums, both handing results and errors to wrapper callbacks.
 * updateFromData refreshes the fields from the service's JSON.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.internal.storage.callbacks.PhotoSession;

import org.json.JSONObject;

/**
 * A catalog of the photo service; its collections are the albums.
 */
public class AdobePhotoCatalog {
    public enum AdobePhotoCatalogType {
        AdobePhotoCatalogTypeLightroom
    }

    String _name;
    private String id;
    private final AdobeCloud cloud;
    /**
     * Starts as Lightroom; only the four-argument constructor or updateFromData can set it.
     */
    private AdobePhotoCatalogType type = AdobePhotoCatalogType.AdobePhotoCatalogTypeLightroom;
    private boolean synced;
    private String baseURL;

    public AdobePhotoCatalog(String id, String name, AdobeCloud cloud) {
        this.id = id;
        this._name = name;
        this.cloud = cloud;
    }

    public AdobePhotoCatalog(String id, String name, AdobeCloud cloud, AdobePhotoCatalogType type) {
        this(id, name, cloud);
        this.type = type;
    }

    /** Lists the cloud's Lightroom catalogs; success gets an ArrayList of AdobePhotoCatalog. */
    public static void listCatalogs(AdobeCloud cloud, BitmapCallback success, ErrorCallback error) {
        // The type asked for is always Lightroom, whatever the caller wants.
        PhotoSession.getSession(cloud).listCatalogs(AdobePhotoCatalogType.AdobePhotoCatalogTypeLightroom, cloud,
                new NullSafeListCallback(success), new CatalogListErrorCallback(error));
    }

    /** Lists the catalog's collections; success gets an ArrayList of AdobePhotoCollection. */
    public void listCollections(BitmapCallback success, ErrorCallback error) {
        PhotoSession.getSession(cloud).listCollections(this, new CatalogListCallback(this, success),
                new CollectionsListErrorCallback(this, error, this));
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    /** Reads the service's description; a description without an id is refused. */
    public boolean updateFromData(JSONObject data) throws AdobePhotoException {
        // Unlike AdobePhotoAsset.updateFromData, a missing id throws here rather than returning
        // false; otherwise the result is always true.
        if (data == null || !data.has("id")) {
            throw new AdobePhotoException(AdobePhotoErrorCode.ADOBE_PHOTO_ERROR_MISSING_JSON_DATA);
        }
        id = data.optString("id");
        // The name falls back to the id when "name" is absent.
        _name = data.optString("name", id);
        // optBoolean yields false when "synced" is missing.
        synced = data.optBoolean("synced");
        // Only "lightroom" sets the type; any other or missing value keeps the current one.
        if ("lightroom".equals(data.optString("type"))) {
            type = AdobePhotoCatalogType.AdobePhotoCatalogTypeLightroom;
        }
        return true;
    }

    public AdobeCloud getCloud() {
        return cloud;
    }

    public AdobePhotoCatalogType getType() {
        return type;
    }

    public boolean isSynced() {
        return synced;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return _name;
    }
}
