/*
 * Holds one album's id, name, owning catalog and cloud, and starts album requests through the
 * cloud's PhotoSession. listAssets pages through the album's assets and getAssetCount counts them,
 * each wrapping the caller's callbacks; updateFromData refreshes id, name and catalog from the
 * service's JSON.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.internal.storage.callbacks.PhotoSession;

import org.json.JSONObject;

/**
 * An album of a photo catalog.
 */
public class AdobePhotoCollection {
    String _name;
    private String id;
    private AdobePhotoCatalog catalog;
    private AdobeCloud cloud;
    private String baseURL;
    private AdobePhotoAsset coverAsset;

    public AdobePhotoCollection() {
    }

    public AdobePhotoCollection(String id, String name, AdobePhotoCatalog catalog) {
        this.id = id;
        this._name = name;
        this.catalog = catalog;
        // The cloud comes from the catalog, or stays null without one until setCloud is called.
        this.cloud = catalog != null ? catalog.getCloud() : null;
    }

    public void setCloud(AdobeCloud cloud) {
        this.cloud = cloud;
    }

    public AdobeCloud getCloud() {
        return cloud;
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    /** Reads the service's description; a description without an id is refused. */
    public boolean updateFromData(JSONObject data, AdobePhotoCatalog catalog) throws AdobePhotoException {
        // A null description or one without an id throws; otherwise it always returns true.
        if (data == null || !data.has("id")) {
            throw new AdobePhotoException(AdobePhotoErrorCode.ADOBE_PHOTO_ERROR_MISSING_JSON_DATA);
        }
        id = data.optString("id");
        // The name falls back to the id, as in the catalog.
        _name = data.optString("name", id);
        // The passed catalog replaces the current one but the cloud is left as it was, so it can
        // still come from the earlier catalog.
        this.catalog = catalog;
        return true;
    }

    public AdobePhotoCatalog getCatalog() {
        return catalog;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return _name;
    }

    public void setCoverAsset(AdobePhotoAsset asset) {
        coverAsset = asset;
    }

    /** Lists the assets of a page (null for the first) of up to limit assets. */
    public void listAssets(AdobePhotoPage page, int limit, PhotoPageCallback callback, ErrorCallback error) {
        // The session is looked up from the current cloud at call time, so a setCloud made before
        // this call takes effect.
        PhotoSession.getSession(cloud).listAssets(this, page, limit, new CollectionPageCallback(this, callback),
                new AssetsListErrorCallback(this, error, this));
    }

    /** Counts the album's assets; success gets an Integer. */
    public void getAssetCount(BitmapCallback success, ErrorCallback error) {
        PhotoSession.getSession(cloud).countAssets(this, new CollectionCountCallback(this, success),
                new CollectionErrorCallback(this, error));
    }
}
