/*
 * Builds a storage resource's fields either from a bare URI or from one JSON entry of a storage
 * reply. The entry itself is kept in json, so callers such as isFolder can read keys the typed
 * fields do not cover.
 */
package com.adobe.creativesdk.foundation.internal.storage.model.resources;

import org.json.JSONObject;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * One resource of the storage service as its reply describes it. json keeps the whole description
 * (size, pages, picture width and height).
 */
public class ResourceItem extends StorageResource {
    public long created;
    public long length;
    public JSONObject json = new JSONObject();

    /**
     * Everything comes from the URI: for the path "/photos/trip/", trimming the final slash leaves
     * "/photos/trip", so the title is "trip"; the id is the last UUID anywhere in the URI string,
     * or null.
     */
    public static ResourceItem fromUri(URI uri) {
        ResourceItem item = new ResourceItem();
        item.uri = uri;
        item.path = uri.getPath();
        item.href = item.path;
        String trimmed = item.path != null && item.path.endsWith("/") ? item.path.substring(0, item.path.length() - 1) : item.path;
        item.title = trimmed != null ? trimmed.substring(trimmed.lastIndexOf('/') + 1) : null;
        item.id = ResourceIdUtils.getResourceId(uri.toString());
        return item;
    }

    /** Reads a storage reply entry: name, path, id, mime, etag, created, modified, length. */
    public static ResourceItem fromJson(JSONObject entry) {
        ResourceItem item = new ResourceItem();
        item.read(entry);
        return item;
    }

    protected void read(JSONObject entry) {
        json = entry;
        title = entry.optString("name", null);
        path = entry.optString("path", null);
        href = path;
        id = entry.optString("id", null);
        etag = entry.optString("etag", null);
        mimeType = entry.optString("mime", null);
        modified = entry.optLong("modified");
        // A missing "created" falls back to the modified time, and a missing "modified" reads as
        // 0.
        created = entry.optLong("created", modified);
        length = entry.optLong("length");
        if (entry.optBoolean("shared")) {
            collaborationType = AdobeCollaborationType.ADOBE_COLLABORATION_TYPE_SHARED_BY_USER;
        }
        try {
            // The multi-argument URI constructor quotes characters that are illegal in a path, so
            // names with spaces still parse; a path that still fails leaves uri null.
            uri = path != null ? new URI(null, null, path, null) : null;
        } catch (URISyntaxException e) {
            uri = null;
        }
    }

    public boolean isFolder() {
        return "folder".equals(json.optString("type"));
    }
}
