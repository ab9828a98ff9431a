/*
 * Holds a photo's id, name and named renditions, and fetches a rendition's bytes. updateFromData
 * fills the fields from the service's JSON; downloadRendition answers from the common cache when
 * it can, otherwise it sets the downloading flag and asks the cloud's PhotoSession.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.internal.cache.CommonCache;
import com.adobe.creativesdk.foundation.internal.storage.callbacks.PhotoSession;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A photo of an album of the photo service. It travels in the browser's result, so it is
 * Serializable.
 */
public class AdobePhotoAsset implements Serializable {
    private static final long serialVersionUID = 1L;

    String _GUID;
    String _name;
    private String baseURL;
    private AdobeCloud cloud;
    private final HashMap<String, AdobePhotoAssetRendition> renditions = new HashMap<>();
    /**
     * Transient, so a deserialized asset starts with false; it is set before a session download
     * and cleared by the two mark methods.
     */
    private transient boolean downloading;

    public AdobePhotoAsset() {
    }

    public void setCloud(AdobeCloud cloud) {
        this.cloud = cloud;
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    public String getId() {
        return _GUID;
    }

    public String getGUID() {
        return _GUID;
    }

    public String getName() {
        return _name;
    }

    /** The renditions by name. */
    public Map getRenditions() {
        // Returns the live map, not a copy, so callers see later updates.
        return renditions;
    }

    /**
     * Reads the service's description of the asset. Returns false when it has no id; the JSON must
     * not be null.
     */
    public boolean updateFromData(JSONObject data, AdobePhotoCatalog catalog) throws AdobePhotoException {
        if (data == null) {
            throw new AdobePhotoException(AdobePhotoErrorCode.ADOBE_PHOTO_ERROR_MISSING_JSON_DATA);
        }
        // A description without an id is not an error: it returns false and leaves every field
        // untouched, unlike a null JSON, which throws.
        if (!data.has("id")) {
            return false;
        }
        _GUID = data.optString("id");
        // The name falls back to the id when "name" is absent, e.g. {"id":"a1"} names the asset
        // "a1".
        _name = data.optString("name", _GUID);
        // Cleared first so renditions missing from the new description do not linger from an
        // earlier one.
        renditions.clear();
        JSONObject links = data.optJSONObject("links");
        JSONObject list = links != null ? links.optJSONObject("renditions") : null;
        if (list != null) {
            for (Iterator<String> names = list.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONObject link = list.optJSONObject(name);
                // Entries that are not objects or lack an href are skipped, so the map holds only
                // renditions with a path.
                if (link != null && link.has("href")) {
                    renditions.put(name, new AdobePhotoAssetRendition(name, link.optString("href")));
                }
            }
        }
        return true;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void markDownloadComplete() {
        downloading = false;
    }

    public void markDownloadFailed() {
        downloading = false;
    }

    /** Delivers the rendition's bytes to the callback, from the cache when it has them. */
    public void downloadRendition(AdobePhotoAssetRendition rendition, final AssetCallback callback) {
        // The request carries the rendition name and cache key; its listener turns bytes into
        // onBytesReceived followed by onComplete.
        PhotoDataRequest request = new PhotoDataRequest(this, rendition.getName(), new PhotoDataRequest.Listener() {
            @Override
            public void onDataReady(byte[] data) {
                callback.onBytesReceived(data);
                callback.onComplete();
            }

            @Override
            public void onCancelled() {
                callback.onCancellation();
            }

            @Override
            public void onFailed(AdobePhotoException error) {
                callback.onError(error);
            }
        });
        // A cache hit is answered at once on the calling thread, without touching the downloading
        // flag or the session.
        byte[] cached = CommonCache.getInstance().getData(_GUID, request.cacheKey, "com.adobe.cc.photo");
        if (cached != null) {
            request.listener.onDataReady(cached);
            return;
        }
        downloading = true;
        PhotoSession.getSession(cloud).downloadRendition(this, rendition, new PhotoCacheCallback(request), new PhotoDownloadErrorCallback(request));
    }
}
